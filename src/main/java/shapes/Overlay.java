/*
 * Holds the handle circles a tool draws over the stage, paints them and finds the visible one
 * nearest a point. refresh adds a frame handle once and recentres it on the kind-0 circles it
 * drags.
 */
package shapes;

import geom.Vector2;
import stage.Viewport;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/** The handles a tool draws over the stage. */
public class Overlay {
    public final List<Circle> circles = new ArrayList<>();
    final Viewport viewport;
    private boolean visible = true;

    public Overlay(Viewport viewport) {
        this.viewport = viewport;
    }

    public void clear() {
        circles.clear();
    }

    /**
     * Kind 0 makes each new circle a frame corner for corners().
     */
    public Circle addCircle(Vector2 p) {
        Circle c = new Circle(p, 0, viewport);
        circles.add(c);
        return c;
    }

    public void add(Circle c) {
        // The identity check means repeated refresh calls add the frame only once.
        if (!circles.stream().anyMatch(o -> o == c)) circles.add(c);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Puts the frame back among the handles, centred on the corners it now drags. */
    public void refresh(FrameHandle frame) {
        add(frame);
        frame.reload();
    }

    List<Circle> corners() {
        List<Circle> list = new ArrayList<>();
        for (Circle c : circles) if (c.kind == 0) list.add(c);
        return list;
    }

    /**
     * Returns null for no points, so (1,2) and (4,0) give x 1, y 0, width 3, height 2.
     */
    static Rectangle2D.Float bounds(List<? extends Vector2> points) {
        Rectangle2D.Float r = null;
        for (Vector2 p : points) {
            if (r == null) r = new Rectangle2D.Float(p.x, p.y, 0, 0);
            else r.add(p.x, p.y);
        }
        return r;
    }

    /** The visible handle nearest to p within tolerance (world units), or null. */
    public Circle hit(Vector2 p, float tolerance) {
        Circle best = null;
        for (Circle c : circles) {
            float d = c.distanceTo(p);
            // Ties keep the earlier circle, and a hidden overlay finds nothing.
            if (visible && c.isVisible() && d <= tolerance && (best == null || d < best.distanceTo(p))) best = c;
        }
        return best;
    }

    public void paint(Graphics g, int size) {
        if (visible) for (Circle c : circles) c.paint(g, size);
    }
}
