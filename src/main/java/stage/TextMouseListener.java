package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the text button toggles the text.
class TextMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    TextMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	// The text follows the button's off state read at the click.
	panel.setTextVisible(panel.textButton.isOff());
	}
    }
