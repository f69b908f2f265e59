package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the dots button toggles symbols drawn as dots.
class SymbolDotsMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    SymbolDotsMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	// The dots setting follows the button's off state read at the click.
	panel.setSymbolDotsVisible(panel.symbolDotsButton.isOff());
	}
    }
