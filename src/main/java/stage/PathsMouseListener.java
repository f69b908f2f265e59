package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the paths button toggles the paths.
class PathsMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    PathsMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	// The button's off state at the click becomes the paths setting.
	panel.setPathsVisible(panel.pathsButton.isOff());
	}
    }
