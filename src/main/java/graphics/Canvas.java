package graphics;

import java.awt.Graphics;

import javax.swing.JComponent;

// An opaque drawing surface that clears itself to its background colour.
public class Canvas extends JComponent
{
    public Canvas()
    {
        setOpaque(true);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // Opaque promises Swing that every pixel is painted, so this fill must cover the whole
        // bounds.
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
