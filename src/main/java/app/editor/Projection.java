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
        // A zero-length segment pins t at 0, so point() returns the start.
        if (dx == 0 && dy == 0) t = 0;
        else if (dx == 0) t = (point.y - a.y) / dy;
        else t = (point.x - a.x) / dx;
    }

    public Vector2 point() {
        return new Vector2(
            start.x + (end.x - start.x) * t,
            start.y + (end.y - start.y) * t
        );
    }
}
