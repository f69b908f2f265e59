package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the props button toggles the props.
class PropsMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    PropsMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	panel.setPropsVisible(panel.propButton.isOff());
	}
    }
