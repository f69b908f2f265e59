/*
 * Relays each slider change event unaltered to the panel's onHandleSizeChanged; this listener
 * keeps no state besides the panel.
 */
package stage;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Slider changes save the handle size.
class HandleSizeListener implements ChangeListener
    {
    final StageWindowPanel panel;

    HandleSizeListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void stateChanged(ChangeEvent e)
	{
	panel.onHandleSizeChanged(e);
	}
    }
