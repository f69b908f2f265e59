package stage;

import visibility.ModeEvent;
import visibility.ModeListener;

// A new visibility mode updates the layer buttons and the performers the stage draws.
class VisibilityListener extends ModeListener
    {
    final StageWindowPanel panel;

    VisibilityListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void modeChanged(ModeEvent e)
	{
	// The panel updates first, then the canvas repaints with the new mode.
	panel.onModeChanged(e);
	panel.stageCanvas.setViewMode(e.getMode());
	}
    }
