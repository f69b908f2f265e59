package stage;

import visibility.ModeEvent;
import visibility.ModeListener;

// A new visibility mode updates the layer buttons.
class VisibilityListener extends ModeListener
    {
    final StageWindowPanel panel;

    VisibilityListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void modeChanged(ModeEvent e)
	{
	panel.onModeChanged(e);
	}
    }
