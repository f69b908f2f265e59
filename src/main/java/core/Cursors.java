package core;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

// The program's own cursors.
public class Cursors
{
    private Cursor blank;

    // An invisible cursor, for the HideCursor setting.
    public Cursor getBlankCursor()
    {
        if (blank == null)
            blank = Toolkit.getDefaultToolkit().createCustomCursor(
                new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), "blank");
        return blank;
    }
}
