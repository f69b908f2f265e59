/*
 * Each selection change only schedules a canvas repaint; paintComponent then redraws the blue
 * frames from the current selection.
 */
package stage;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// A changed selection repaints the canvas.
class SelectionListener implements ChangeListener
    {
    final StageWindowPanel panel;

    SelectionListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void stateChanged(ChangeEvent e)
	{
	panel.stageCanvas.repaint();
	}
    }
