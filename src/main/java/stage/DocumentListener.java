package stage;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// A changed or refreshed document repaints the canvas and updates the title.
class DocumentListener implements ChangeListener
    {
    final StageWindowPanel panel;

    DocumentListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void stateChanged(ChangeEvent e)
	{
	// The status text is updated before the repaint is queued; both run on every change.
	panel.updateStatusText();
	panel.stageCanvas.repaint();
	}
    }
