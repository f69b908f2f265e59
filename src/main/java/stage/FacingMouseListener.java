package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the facing button toggles the facing display.
class FacingMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    FacingMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	// The panel receives the button's off state as read at the click.
	panel.setFacingVisible(panel.facingButton.isOff());
	}
    }
