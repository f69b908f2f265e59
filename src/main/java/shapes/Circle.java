package shapes;

import geom.Vector2;
import stage.Viewport;

import java.awt.Graphics;
import java.awt.Point;

/** A round handle at a world point; kind 0 is a frame corner, 1 a sketch point, 2 the frame centre. */
public class Circle extends Vector2 {
    /**
     * 0 is a frame corner, 1 a sketch point, 2 the frame centre; Overlay.corners and hit rely on
     * these values.
     */
    public int kind;
    private boolean fixed, visible = true;
    protected Viewport viewport;

    public Circle(Vector2 p, int kind, Viewport viewport) {
        // The coordinates are copied, so later changes to p do not move the handle.
        super(p.x, p.y);
        this.kind = kind;
        this.viewport = viewport;
    }

    public void setPosition(Vector2 p) {
        x = p.x;
        y = p.y;
    }

    public boolean matches(int kind) {
        return this.kind == kind;
    }

    /** A fixed handle is not moved by a drag. */
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public Point toScreen() {
        return viewport.toScreen(this);
    }

    /** Draws the handle size pixels wide. */
    public void paint(Graphics g, int size) {
        // A hidden handle draws nothing.
        if (!visible) return;
        Point p = toScreen();
        // The oval is centred on the screen point. For example, size 7 starts 3 pixels up and left
        // and is 7 wide.
        g.drawOval(p.x - size / 2, p.y - size / 2, size, size);
    }
}
