package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the reloc button toggles the relocation handles.
class RelocMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    RelocMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	panel.setRelocHandles(panel.relocButton.isOff());
	}
    }
