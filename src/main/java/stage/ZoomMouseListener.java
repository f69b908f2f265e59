package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the zoom button: see StageWindowPanel.onZoomToolClick.
class ZoomMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    ZoomMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	// The whole event goes on, so the panel sees its button and modifiers.
	panel.onZoomToolClick(e);
	}
    }
