package doc;

import java.awt.Graphics;

/** What a tool paints into on the stage. */
public class PaintContext {
    private final Graphics graphics;

    public PaintContext(Graphics graphics) {
        // Keeps the Graphics it is given and never disposes of it.
        this.graphics = graphics;
    }

    public Graphics graphics() {
        return graphics;
    }
}
