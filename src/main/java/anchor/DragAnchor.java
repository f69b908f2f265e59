package anchor;

import doc.Document;
import geom.Vector2;

import java.awt.Point;

/** Where a press began, on the stage and on the screen; a drag leaves it past a small radius. */
public class DragAnchor extends Vector2 {
    public final Point screen;
    private final Document document;
    private final boolean fastEdit;

    public DragAnchor(Document document, Vector2 world, Point screen) {
        this(document, world, screen, false);
    }

    public DragAnchor(Document document, Vector2 world, Point screen, boolean fastEdit) {
        super(world.x, world.y);
        this.document = document;
        // Copied, so a later change to the caller's Point does not move the anchor's screen
        // position.
        this.screen = new Point(screen);
        this.fastEdit = fastEdit;
    }

    /** A fast edit anchor is wider, so a grabbed element is not dragged by a tremble; zoomed halves it. */
    public boolean contains(Vector2 p) {
        // Radius in world units: 0.5 for a fast edit, else 0.25. Zoomed, these become 0.25 and
        // 0.125.
        float r = fastEdit ? 0.5f : 0.25f;
        if (document != null && document.isZoomed()) r /= 2;
        return distanceTo(p) < r;
    }
}
