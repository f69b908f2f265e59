package stage;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.Timer;

import core.AppContext;
import doc.Document;
import model.ProjectModel;

/**
 * Lies over the stage canvas: carries the tool cursor and draws short messages, the input zone
 * frame and the sketch marker. It has no mouse listeners, so the pointer reaches the canvas.
 */
public class StageGlass extends JComponent
    {
    static final int MESSAGE_TIME = 1500;

    final StageWindowPanel panel;
    String message;
    boolean zoneOn = true; // as the stage's zone switch starts
    boolean sketch;
    /**
     * Fires once (see setRepeats below) and clears the message after 1500 ms; a new message
     * restarts the count.
     */
    private final Timer messageTimer = new Timer(MESSAGE_TIME, e -> showMessage(null));

    public StageGlass(StageWindowPanel panel, AppContext context, Document document,
	    ProjectModel model)
	{
	this.panel = panel;
	// Not opaque, so the canvas shows through everywhere nothing is drawn.
	setOpaque(false);
	messageTimer.setRepeats(false);
	}

    // Shows the message for a moment; null clears it.
    public void showMessage(String text)
	{
	message = text;
	// Clearing leaves the timer running; if it fires later, it only clears again.
	if(text != null)
	    messageTimer.restart();
	repaint();
	}

    public void setZoneOn(boolean on)
	{
	zoneOn = on;
	repaint();
	}

    public void setSketch(boolean on)
	{
	sketch = on;
	repaint();
	}

    @Override
    protected void paintComponent(Graphics g)
	{
	if(zoneOn)
	    {
	    g.setColor(new Color(0, 128, 0, 90));
	    // The frame is inset 4 pixels and the -9 keeps the far edges inside: a width of 100 gives
	    // x from 4 to 95.
	    g.drawRect(4, 4, getWidth() - 9, getHeight() - 9);
	    }
	if(sketch)
	    {
	    g.setColor(Color.gray);
	    g.drawString("SKETCH", getWidth() - 60, 16);
	    }
	if(message != null)
	    {
	    g.setColor(Color.darkGray);
	    g.drawString(message, 10, 16);
	    }
	}
    }
