package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import visibility.ViewMode;

// A click on the visuals layer shows only visuals, a second click everybody.
class VisualsMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    VisualsMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	// The selected state at the click decides: selected gives everybody, anything else only
	// visuals.
	panel.setVisibilityMode(panel.visualsLayerButton.isSelected() ? ViewMode.Everybody : ViewMode.OnlyVisuals);
	}
    }
