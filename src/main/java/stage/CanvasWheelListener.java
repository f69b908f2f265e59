/*
 * Passes each wheel event from the canvas straight to the panel's onWheel; this listener keeps no
 * state besides the panel.
 */
package stage;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

// The canvas wheel goes to the panel.
class CanvasWheelListener implements MouseWheelListener
    {
    final StageWindowPanel panel;

    CanvasWheelListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseWheelMoved(MouseWheelEvent e)
	{
	panel.onWheel(e);
	}
    }
