/*
 * Wraps each preference event in a SettingsChange and hands it to the panel's refreshSettings,
 * which decides what to reapply.
 */
package stage;

import app.setup.SettingsChange;
import preferences.PreferenceEvent;
import preferences.PreferenceListener;

// Changed preferences reapply the display settings.
class SettingsListener extends PreferenceListener
    {
    final StageWindowPanel panel;

    SettingsListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void preferencesChanged(PreferenceEvent e)
	{
	panel.refreshSettings(new SettingsChange(e));
	}
    }
