package shapes;

import geom.Vector2;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/** The centre handle of the selection frame: dragging it moves the frame's corners with it. */
public class FrameHandle extends Circle {
    private final Overlay overlay;
    private final List<Circle> corners = new ArrayList<>();
    private boolean selectable = true;

    public FrameHandle(Overlay overlay) {
        // Kind 2 keeps the centre out of Overlay.corners, so it never drags itself. It stays
        // hidden until reload finds corners.
        super(new Vector2(), 2, overlay.viewport);
        this.overlay = overlay;
        setVisible(false);
    }

    public void setPosition(Rectangle2D bounds) {
        // The bounds of no corners are null, and the position is then left as it was.
        if (bounds == null) return;
        x = (float) bounds.getCenterX();
        y = (float) bounds.getCenterY();
    }

    @Override
    public void setPosition(Vector2 p) {
        // The corners move first because the offset uses the centre's old position. For example, a
        // centre moved from (10,10) to (12,15) moves a corner at (0,0) to (2,5).
        for (Circle c : corners) c.setPosition(new Vector2(c.x + p.x - x, c.y + p.y - y));
        super.setPosition(p);
    }

    /** Takes the overlay's current corners and centres on them. */
    public void reload() {
        corners.clear();
        // The corners are copied, so changes to the overlay's list later are not followed until
        // the next reload.
        corners.addAll(overlay.corners());
        // This overload moves only the centre, not the corners.
        setPosition(Overlay.bounds(corners));
        setVisible(selectable && !corners.isEmpty());
    }

    public void clear() {
        corners.clear();
        setVisible(false);
    }

    /** A frame that is not selectable is shown without its centre handle. */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (!selectable) setVisible(false);
    }
}
