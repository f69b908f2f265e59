package stage;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// A choice in the sheet chooser installs that sheet.
class SheetChooserListener implements ItemListener
    {
    final StageWindowPanel panel;

    SheetChooserListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void itemStateChanged(ItemEvent e)
	{
	panel.onSheetChosen(e);
	}
    }
