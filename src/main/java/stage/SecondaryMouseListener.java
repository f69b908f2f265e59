package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the secondary button toggles the secondary positions.
class SecondaryMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    SecondaryMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	panel.setSecondaryVisible(panel.secondaryButton.isOff());
	}
    }
