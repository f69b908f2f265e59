package ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * An icon button with an on/off state and, separately, a selected state. It does not toggle
 * itself: its mouse listener calls the owner's setter, which turns it on or off.
 */
public class SwitchButton extends JComponent
{
    private final Image image;
    private Image altImage;
    private boolean on;
    private boolean selected;
    private float scale = 1.f;

    public SwitchButton(URL image)
    {
        this.image = new ImageIcon(image).getImage();
    }

    // Shown instead of the image while the button is on.
    public void setAltImage(URL altImage)
    {
        this.altImage = new ImageIcon(altImage).getImage();
        repaint();
    }

    public boolean isOn()
    {
        return on;
    }

    public boolean isOff()
    {
        return !on;
    }

    public void turnOn()
    {
        on = true;
        repaint();
    }

    public void turnOff()
    {
        on = false;
        repaint();
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
        repaint();
    }

    // Sizes given later are multiplied by this UI scale.
    public void setScale(float scale)
    {
        // Nothing is resized or repainted here; only sizes passed to later setSize calls use the
        // new scale.
        this.scale = scale;
    }

    @Override
    public void setSize(Dimension d)
    {
        // For example, 20x20 at scale 1.5 becomes 30x30. All four sizes are pinned so layouts can
        // neither stretch nor shrink the button.
        Dimension size = new Dimension(Math.round(d.width * scale), Math.round(d.height * scale));
        super.setSize(size);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        if (on || selected)
        {
            // On wins over selected: a dark tint while on, a light blue tint when only selected.
            g.setColor(on ? new Color(0, 0, 0, 60) : new Color(0, 0, 255, 40));
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        // While on without an alt image, the main image is drawn.
        Image img = on && altImage != null ? altImage : image;
        if (img != null)
            g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
    }
}
