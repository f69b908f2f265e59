/*
 * Forwards the canvas's motion events unchanged to the panel it was built with, so drag and hover
 * handling stays in the panel.
 */
package stage;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

// Canvas drags and moves go to the panel.
class CanvasMotionListener extends MouseMotionAdapter
    {
    final StageWindowPanel panel;

    CanvasMotionListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseDragged(MouseEvent e)
	{
	panel.onCanvasDrag(e);
	}

    @Override
    public void mouseMoved(MouseEvent e)
	{
	panel.onCanvasMove(e);
	}
    }
