package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the tape button toggles the measure tool.
class TapeMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    TapeMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	// The measure tool follows the button's off state at the click.
	panel.setMeasureTool(panel.tapeButton.isOff());
	}
    }
