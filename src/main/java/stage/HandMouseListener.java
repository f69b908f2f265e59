package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the hand button: see StageWindowPanel.onHandToolClick.
class HandMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    HandMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	// The whole event is passed on, so the panel can read its button and modifiers.
	panel.onHandToolClick(e);
	}
    }
