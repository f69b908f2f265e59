package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import visibility.ViewMode;

// A click on the location layer shows only locations, a second click everybody.
class LocationMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    LocationMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	// The selected state at the click decides: selected gives everybody, anything else only
	// locations.
	panel.setVisibilityMode(panel.locationLayerButton.isSelected() ? ViewMode.Everybody : ViewMode.OnlyLocations);
	}
    }
