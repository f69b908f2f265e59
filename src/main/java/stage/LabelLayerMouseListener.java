package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import visibility.ViewMode;

// A click on the label layer shows only labels, a second click everybody.
class LabelLayerMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    LabelLayerMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	// The selected state, read when the click arrives, picks between everybody and only labels.
	panel.setVisibilityMode(panel.labelLayerButton.isSelected() ? ViewMode.Everybody : ViewMode.OnlyLabels);
	}
    }
