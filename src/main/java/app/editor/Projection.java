/*
 * Projects a point onto the infinite line through two endpoints and keeps the unclamped parameter
 * t, so point() rebuilds the foot of the perpendicular.
 */
package app.editor;

import geom.Vector2;

class Projection {

    Vector2 start, end;
    float t;

    final ShapeEditor owner;

    public Projection(ShapeEditor owner, Vector2 a, Vector2 b, Vector2 point) {
        this.owner = owner;
        start = a;
        end = b;
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        // Equal endpoints would make the denominator zero, so t falls back to 0 and point()
        // returns start.
        if (dx == 0 && dy == 0) t = 0;
        else t = ((point.x - a.x) * dx + (point.y - a.y) * dy) / (dx * dx + dy * dy);
    }

    public Vector2 point() {
        return new Vector2(
            start.x + (end.x - start.x) * t,
            start.y + (end.y - start.y) * t
        );
    }
}
