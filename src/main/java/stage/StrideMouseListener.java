package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the stride button toggles the stride sizes.
class StrideMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    StrideMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	// The stride sizes follow the button's off state read at the click.
	panel.setStrideVisible(panel.strideButton.isOff());
	}
    }
