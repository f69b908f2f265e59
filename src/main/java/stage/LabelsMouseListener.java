package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the label button toggles the labels.
class LabelsMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    LabelsMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	// The labels follow the button's off state as read at the click.
	panel.setLabelsVisible(panel.labelButton.isOff());
	}
    }
