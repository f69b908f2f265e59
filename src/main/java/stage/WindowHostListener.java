package stage;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// Resizing the host window lays the stage out again.
class WindowHostListener extends ComponentAdapter
    {
    final StageWindowPanel panel;

    WindowHostListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void componentResized(ComponentEvent e)
	{
	// Nothing is laid out while the panel has no parent.
	if(panel.getParent() != null)
	    panel.layoutStage();
	}
    }
