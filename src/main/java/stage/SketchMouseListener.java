package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the sketch button toggles sketch mode.
class SketchMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    SketchMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	panel.setSketchOn(panel.sketchButton.isOff());
	}
    }
