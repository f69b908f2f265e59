package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Canvas presses and releases go to the panel. A click zooms with the zoom tool (alt or right
// button zooms out); otherwise it reaches the stage listeners.
class CanvasMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    CanvasMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mousePressed(MouseEvent e)
	{
	panel.onCanvasPress(e);
	}

    @Override
    public void mouseReleased(MouseEvent e)
	{
	panel.onCanvasRelease(e);
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	// Under mode 1 a click only zooms and never reaches the stage listeners; presses and releases
	// still go through.
	if(panel.getMode() == 1)
	    panel.zoomStep(e.isAltDown() || e.getButton() == MouseEvent.BUTTON3 ? -1 : 1);
	else
	    panel.fireClicked(e);
	}
    }
