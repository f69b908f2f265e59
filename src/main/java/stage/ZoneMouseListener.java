package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// A click on the zone button toggles the input zone.
class ZoneMouseListener extends MouseAdapter
    {
    final StageWindowPanel panel;

    ZoneMouseListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void mouseClicked(MouseEvent e)
	{
	// The zone follows the button's off state read at the click.
	panel.setZoneOn(panel.zoneButton.isOff());
	}
    }
