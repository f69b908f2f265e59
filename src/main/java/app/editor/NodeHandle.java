package app.editor;

import geom.Vector2;
import shapes.Circle;

/**
 * Ties an element's position to a frame given by its corners in order around the box (a, b, c, d):
 * its place along the top and left edges is kept, so moving corners gives its new position.
 */
public class NodeHandle {
    private final ShapeEditor owner;
    private final Vector2 position;
    private final int index;
    private final Projection top, bottom, left, right;

    public NodeHandle(ShapeEditor owner, Circle a, Circle b, Circle c, Circle d, Vector2 position) {
        this.owner = owner;
        this.position = position;
        // Kept so a later index change shows that the element moved in the list. -1 when no
        // element holds this position object.
        index = indexIn(owner.document.elements);
        top = new Projection(owner, a, b, position);
        // Opposite edges are given in the same direction, d to c like a to b and b to c like a to
        // d.
        bottom = new Projection(owner, d, c, position);
        left = new Projection(owner, a, d, position);
        right = new Projection(owner, b, c, position);
    }

    /** The level line first: its slope is exact, the upright one's is only nearly so. */
    public Target target() {
        Vector2 p = owner.intersection(left.point(), right.point(), top.point(), bottom.point());
        return new Target(p.x, p.y);
    }

    /** Where the element belongs now; dirty when that cannot be told or its element moved in or left the edit set. */
    public class Target extends Vector2 {
        Target(float x, float y) {
            super(x, y);
        }

        public boolean isDirty() {
            // Non-finite coordinates count as dirty, as does any index change. An element no
            // longer found gives -1.
            return !Float.isFinite(x) || !Float.isFinite(y) || indexIn(owner.document.elements) != index;
        }
    }

    private int indexIn(doc.ElementList list) {
        // Matches by identity of the position object, not by equal coordinates.
        for (int i = 0; i < list.size(); i++) if (list.get(i).position == position) return i;
        return -1;
    }
}
