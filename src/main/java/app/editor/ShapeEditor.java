/*
 * Moves document elements either by dragging them directly or by dragging a four-corner frame, and
 * carries each move to mirrored elements on other pages. A direct drag runs through beginDrag,
 * continueDrag and endDrag: each step passes an offset to applyOffset, and release commits the
 * move and adds an edit-log entry. In onDrag, dragging a corner also moves its two neighbouring
 * corners, and applyHandlePositions then shifts each mirror by how far its handle has moved.
 * rebuildFrame sets the corner circles from the bounding box of element positions and rebuilds the
 * handles. Change, structure and paint events update the element list and the mirrors only while
 * the editor is live.
 */
package app.editor;

import events.ChangeEvent2;
import model.Element;
import geom.Vector2;
import core.AppContext;
import structure.StructureEvent;
import shapes.Circle;
import shapes.FrameHandle;
import stage.PointerEvent;
import doc.Document;
import doc.PaintContext;

import java.util.Vector;

public class ShapeEditor extends ShapeBase {

    // Drag state
    public boolean dragging = false;
    public Element draggedNode;
    /**
     * True when the grabbed node's key finds an element in the document list at drag start.
     */
    public boolean nodeSelected;

    private Vector2 dragStartMouse;
    private Vector2 dragStartWorld;
    /**
     * Press point minus node position; it becomes the first delta once the drag passes the
     * threshold.
     */
    private Vector2 dragOffset;
    /**
     * World point of the previous step; each later delta is the current world point minus this.
     */
    private Vector2 lastWorld;
    /**
     * False until the first step past the threshold; it chooses between dragOffset and the
     * step-to-step delta.
     */
    private boolean moved = false;
    private Vector2 currentMouse;
    private Vector2 currentWorld;
    /**
     * Screen-space distance the pointer must travel before a press counts as a drag.
     */
    private float minDragDistance = 0.5f;

    // State
    public boolean adjusted = false;

    // Resize handles
    private Circle topLeft, topRight, bottomLeft, bottomRight;
    /**
     * Holds one NodeHandle per element in list order, so handle i pairs with document.elements
     * index i.
     */
    private Vector handles = new Vector();
    public boolean needsRecenter = false;
    protected FrameHandle frame = createHandle();
    /**
     * Set while a frame or corner drag has moved handles; onRelease commits the resize and clears
     * it.
     */
    private boolean resizing = false;
    /**
     * Cleared on deactivate and dispose so that onPaint stops carrying elements; apply sets it
     * again.
     */
    private boolean active = true;

    public ShapeEditor(String name, Document document, AppContext context) {
        super(name, 2, document, context);
        setLocked(false);
    }

    /**
     * Does nothing while no frame exists.
     */
    public void syncFrame() {
        if (frame != null) {
            frame.setPosition(document.elements.bounds());
        }
    }

    // --- Intersection math ---

    private float slope(Vector2 a, Vector2 b) {
        float dy = b.y - a.y;
        float dx = b.x - a.x;
        // Avoid dividing by zero for vertical lines
        if (dx == 0) dx = 0.000001f;
        // Replacing dx with 1e-6 gives a vertical segment a very large finite slope rather than a
        // division by zero.
        return dy / dx;
    }

    /**
     * Solves m1(x - a.x) + a.y = m2(x - c.x) + c.y for x; e.g. a=(0,0), m1=1, c=(0,2), m2=-1 gives
     * x = 2/2 = 1.
     */
    private float intersectX(float m1, float m2, Vector2 a, Vector2 b, Vector2 c, Vector2 d) {
        return (m1 * a.x - a.y - m2 * c.x + c.y) / (m1 - m2);
    }

    private float intersectY(float m1, float m2, Vector2 a, Vector2 b, Vector2 c, Vector2 d) {
        // Puts x back into the first line's equation; the example above gives y = 1·(1-0)+0 = 1.
        return m1 * (intersectX(m1, m2, a, b, c, d) - a.x) + a.y;
    }

    /**
     * Finds where the infinite lines through v1-v2 and v3-v4 meet, which may lie outside both
     * segments.
     */
    final Vector2 intersection(Vector2 v1, Vector2 v2, Vector2 v3, Vector2 v4) {
        float m1 = slope(v1, v2);
        float m2 = slope(v3, v4);
        return new Vector2(intersectX(m1, m2, v1, v2, v3, v4),
                             intersectY(m1, m2, v1, v2, v3, v4));
    }

    // --- Handle management ---

    private void rebuildHandles() {
        // Clearing first keeps repeated rebuilds from piling up handles; each new handle gets the
        // current corner circles and its element's position.
        handles.removeAllElements();
        for (Element e : document.elements) {
            handles.addElement(new NodeHandle(this, topLeft, topRight, bottomRight, bottomLeft, e.position));
        }
    }

    private void carryToOtherPages() {
        // Nothing is carried unless mode is 1 and the editor is live.
        if (mode != 1) return;
        if (!isLive()) return;
        mover.target().moveElements(selectedIndex, anchorIndex, lastIndex, document.elements);
    }

    public void refresh() {
        refreshAll(false);
    }

    public void refreshAll(boolean immediate) {
        boundary.setVisible(immediate);
        boundary.attach(topLeft, immediate);
        boundary.setEnabled(isEnabled());
    }

    public void clearAndApply(boolean immediate, boolean select) {
        overlay.clear();
        if (immediate) {
            boundary.setLinked(select);
        }
    }

    public void clearAll(boolean immediate) {
        overlay.clear();
        if (immediate) {
            boundary.clear();
        }
    }

    private void rebuildFrame(boolean immediate) {
        // Old overlay shapes and the boundary are cleared first, so with fewer than two elements
        // the frame stays empty.
        clearAll(true);

        if (document.elements.size() < 2) return;

        // The ±32000 seeds give way to real coordinates inside that range; e.g. elements at (1,5)
        // and (4,2) give left 1, right 4, top 2, bottom 5.
        float left = 32000;
        float right = -32000;
        float top = 32000;
        float bottom = -32000;

        for (Element e : document.elements) {
            Vector2 p = e.position;
            if (p.x < left) left = p.x;
            if (p.x > right) right = p.x;
            if (p.y < top) top = p.y;
            if (p.y > bottom) bottom = p.y;
        }

        // Top is the smallest y; corners are added top-left, top-right, bottom-right, bottom-left.
        topLeft = overlay.addCircle(new Vector2(left, top));
        topRight = overlay.addCircle(new Vector2(right, top));
        bottomRight = overlay.addCircle(new Vector2(right, bottom));
        bottomLeft = overlay.addCircle(new Vector2(left, bottom));

        overlay.setVisible(isEnabled());

        refreshAll(immediate);
        // Handles must be rebuilt after the new corners exist, since each NodeHandle receives the
        // corner circles.
        rebuildHandles();

        if (frame == null) frame = createHandle();
        else overlay.refresh(frame);
    }

    // --- Drag pipeline ---

    private void applyOffset(Vector2 offset, boolean commit) {
        // While the mover is already moving, only a step on the selected index runs and the offset
        // is ignored.
        if (mover.isMoving()) {
            mover.step(selectedIndex);
            return;
        }

        // A commit on the anchor page starts the move without shifting mirrors again.
        if (selectedIndex == anchorIndex && commit) {
            mover.beginMove(selectedIndex, mode);
            return;
        }

        // Move the mirrored elements for each index in turn
        int page = selectedIndex == anchorIndex ? selectedIndex : nextIndex(-1);
        while (page != -1) {
            mirror.select(page, document.elements);
            // The per-page falloff scales the offset; with falloff 0.5, an offset of (4,2) moves a
            // mirror by (2,1).
            float falloff = scaleFor(page);

            for (int i = 0; i < mirror.size(); i++) {
                Element el = document.elements.get(i);
                Element m = mirror.mirrorOf(el);
                if (m != null) {
                    Vector2 scaled = new Vector2(offset.x * falloff, offset.y * falloff);
                    Vector2 newPos = new Vector2(m.position.x + scaled.x, m.position.y + scaled.y);
                    // Both the raw new position and its snapped form go to move.
                    m.move(newPos, snapper.snap(newPos));
                }
            }

            // Only the selected page starts a committed move; every other page, and any
            // uncommitted pass, just steps.
            if (page == selectedIndex && commit) mover.beginMove(page, mode);
            else mover.step(page);

            page = nextIndex(page);
        }
    }

    /**
     * If any handle target is dirty, applyHandlePositions moves nothing.
     */
    private boolean anyHandleDirty() {
        for (int i = 0; i < handles.size(); i++) {
            NodeHandle h = (NodeHandle) handles.elementAt(i);
            if (h.target().isDirty()) return true;
        }
        return false;
    }

    private void applyHandlePositions(boolean commit) {
        if (anyHandleDirty()) return;

        int page = nextIndex(-1);
        if (selectedIndex == anchorIndex) page = selectedIndex;

        while (page != -1) {
            mirror.select(page, document.elements);
            float falloff = scaleFor(page);

            for (int i = 0; i < handles.size(); i++) {
                Vector2 target = ((NodeHandle) handles.elementAt(i)).target();
                Element original = document.elements.get(i);
                Element mir = mirror.mirrorOf(original);
                // Elements without a mirror on this page are skipped.
                if (mir == null) continue;
                // The mirror moves by handle target minus element position; target (6,3), element
                // (4,3) and falloff 1 give (2,0).
                Vector2 delta = target.difference(original.position);
                Vector2 scaled = new Vector2(delta.x * falloff, delta.y * falloff);
                mir.move(new Vector2(mir.position.x + scaled.x, mir.position.y + scaled.y), snapper);
            }

            if (page == selectedIndex && commit) mover.beginMove(page, mode);
            else mover.step(page);

            page = nextIndex(page);
        }
    }

    /**
     * Records the press in screen and world space and resets the per-drag flags without moving
     * anything yet; it is ignored when disabled or when node is null.
     */
    public void beginDrag(Element node, PointerEvent event) {
        if (!isEnabled()) return;
        if (node == null) return;
        dragging = true;
        adjusted = false;
        draggedNode = node;
        nodeSelected = document.elements.get(node.key()) != null;
        dragStartMouse = event.mouse();
        dragStartWorld = event.world();
        dragOffset = dragStartWorld.difference(node.position);
        lastWorld = dragStartWorld;
        moved = false;
    }

    public boolean continueDrag(PointerEvent event) {
        if (!isEnabled()) return false;
        if (!dragging) return false;

        currentMouse = event.mouse();
        currentWorld = event.world();

        // Moves under minDragDistance on screen are ignored until the threshold has been passed
        // once; after that every move counts.
        if (dragStartMouse.distanceTo(currentMouse) < minDragDistance && !moved)
            return false;

        // The first step applies dragOffset and sets lastWorld to the press point; e.g. node
        // (10,10) pressed at (12,11) gives (2,1), then a move to (13,11) gives (1,0).
        Vector2 delta = !moved ? dragOffset : currentWorld.difference(lastWorld);
        if (!moved) lastWorld = dragStartWorld;
        else lastWorld = currentWorld;
        moved = true;

        // A zero delta neither marks the drag as adjusted nor moves anything.
        if (delta.isZero()) return false;

        adjusted = true;
        applyOffset(delta, false);
        return true;
    }

    public void endDrag(PointerEvent event) {
        if (!isEnabled()) return;

        if (adjusted) {
            // A zero offset with commit true finalises the move through the mover before the edit
            // entry is logged and a frame rebuild is requested.
            applyOffset(new Vector2(), true);
            needsRecenter = true;
            editLog.begin(this, "Fast Edit Adjustment" + labelSuffix());
            editLog.commit(this, "Fast Edit Adjustment" + labelSuffix());
        }

        adjusted = false;
        dragging = false;
        draggedNode = null;

        if (needsRecenter) {
            needsRecenter = false;
            rebuildFrame(true);
            syncFrame();
        }
    }

    // --- Events ---

    @Override
    public void onPress(PointerEvent event) {
        super.onPress(event);
        // Presses that leave selected null are not logged or consumed.
        if (selected == null) return;

        editLog.begin(this, "Begin Fast Edit Adjust" + labelSuffix());
        editLog.commit(this, "Begin Fast Edit Adjust" + labelSuffix());
        event.consume();
    }

    @Override
    public void onDrag(PointerEvent event) {
        super.onDrag(event);
        if (selected == null) return;

        // Dragging the frame itself, unless it matches 1, applies handle positions without moving
        // any corner.
        if (selected == frame && !selected.matches(1)) {
            applyHandlePositions(false);
            refresh();
            resizing = true;
        }
        // Each corner drag moves its two neighbours so the rectangle stays axis-aligned:
        // bottom-right shares y with bottom-left and x with top-right, and the opposite corner
        // stays put.
        if (selected == bottomRight) {
            bottomLeft.setPosition(new Vector2(bottomLeft.x, selected.y));
            topRight.setPosition(new Vector2(selected.x, topRight.y));
            applyHandlePositions(false);
            refresh();
            resizing = true;
        }
        if (selected == bottomLeft) {
            topLeft.setPosition(new Vector2(selected.x, topLeft.y));
            bottomRight.setPosition(new Vector2(bottomRight.x, selected.y));
            applyHandlePositions(false);
            refresh();
            resizing = true;
        }
        if (selected == topRight) {
            topLeft.setPosition(new Vector2(topLeft.x, selected.y));
            bottomRight.setPosition(new Vector2(selected.x, bottomRight.y));
            applyHandlePositions(false);
            refresh();
            resizing = true;
        }
        if (selected == topLeft) {
            topRight.setPosition(new Vector2(topRight.x, selected.y));
            bottomLeft.setPosition(new Vector2(selected.x, bottomLeft.y));
            applyHandlePositions(false);
            refresh();
            resizing = true;
        }
        event.consume();
    }

    @Override
    public void onRelease(PointerEvent event) {
        // Captured before super.onRelease so the checks below use the shape that was pressed.
        Circle sel = selected;
        super.onRelease(event);
        if (sel == null) return;

        if (sel == frame && !sel.matches(1))
            rebuildFrame(false);

        // A resize commits once on release: handle positions are applied with commit true, then an
        // edit-log entry is added.
        if (resizing) {
            resizing = false;
            applyHandlePositions(true);
            editLog.begin(this, "Fast Edit Adjusted" + labelSuffix());
            editLog.commit(this, "Fast Edit Adjusted" + labelSuffix());
        }
        event.consume();
    }

    @Override
    public void onBeforeChange(ChangeEvent2 event) {
        super.onBeforeChange(event);
        if (!isLive()) return;
        // Removes the selected index from both the element list and the mirrors, then refreshes
        // selection before carrying elements to other pages.
        document.elements.removeAt(selectedIndex);
        mirror.remove(selectedIndex);
        document.elements.refreshSelection();
        carryToOtherPages();
    }

    @Override
    public void onAfterChange(ChangeEvent2 event) {
        super.onAfterChange(event);
        if (!isLive()) return;
        // A collapsed state unlocks the elements and disables the boundary; otherwise the elements
        // are locked, the boundary enabled and the selection refreshed.
        if (isCollapsed()) {
            document.elements.setLocked(false);
            boundary.setEnabled(false);
        } else {
            document.elements.setLocked(true);
            boundary.setEnabled(true);
            document.elements.refreshSelection();
        }
    }

    @Override
    public void onStructureChange(StructureEvent event) {
        super.onStructureChange(event);
        if (!isLive()) return;
        // The document is prepared and finished before the selected entry is removed.
        document.prepare();
        document.finish();
        document.elements.removeAt(selectedIndex);
        mirror.remove(selectedIndex);
        document.elements.refreshSelection();
    }

    @Override
    public void onPaint(PaintContext ctx) {
        super.onPaint(ctx);
        if (!isLive()) return;
        // Each paint while active and live carries the elements to other pages again.
        if (active) carryToOtherPages();
    }

    @Override
    public void afterRelease(PointerEvent event) {
        boundary.setEnabled(isEnabled());
        overlay.setVisible(isEnabled());
    }

    @Override
    public boolean apply() {
        // Set before super.apply, so active is true even when apply returns false.
        active = true;
        if (!super.apply()) return false;
        carryToOtherPages();
        // afterRelease does not read its event, so null just syncs the boundary and overlay with
        // the enabled state.
        afterRelease(null);
        return true;
    }

    @Override
    public void onDeactivate() {
        // When not live, this returns without clearing active or calling super.
        if (!isLive()) return;
        active = false;
        super.onDeactivate();
    }

    @Override
    public void onDispose() {
        if (!isLive()) return;
        active = false;
        super.onDispose();
    }
}
