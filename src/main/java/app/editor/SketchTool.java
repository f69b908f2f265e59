package app.editor;

import core.AppContext;
import doc.Document;
import doc.PaintContext;
import geom.Vector2;
import model.Element;
import shapes.Circle;
import shapes.Outline;
import stage.PointerEvent;

import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/** A tool that draws a shape from handles placed by presses; the selected performers stand on its spots. */
public class SketchTool extends ShapeBase {
    protected final Handles handles = new Handles();
    protected Outline polyline = new Outline();
    protected Outline activeShape;

    public SketchTool(String name, Document document, AppContext context) {
        super(name, 3, document, context);
    }

    /** The points placed by presses (kind 1 handles). */
    public class Handles {
        private final List<Circle> list = new ArrayList<>();
        private boolean dirty, allowSketch;

        public Circle get(int i) {
            return list.get(i);
        }

        public int count(int kind) {
            int n = 0;
            for (Circle c : list) if (c.matches(kind)) n++;
            return n;
        }

        /** A handle at a screen point; a press on a performer puts it on the performer. */
        public Circle add(int x, int y) {
            Vector2 p = viewport.toWorld(new Point(x, y));
            // A 6-pixel catch radius turned into world units: at scale 2 that is 3.
            Element e = document.page().findAt(p, 6f / viewport.getScaleX());
            // A sketch performer takes the handle only when allowed.
            if (e != null && (allowSketch || !e.isSketch())) p = e.position;
            Circle c = overlay.addCircle(p);
            c.kind = 1;
            list.add(c);
            dirty = true;
            return c;
        }

        public void setAllowSketch(boolean allow) {
            allowSketch = allow;
        }

        void clear() {
            // Removes only this tool's handles, by identity. Other overlay circles stay.
            overlay.circles.removeIf(c -> list.stream().anyMatch(h -> h == c));
            list.clear();
        }
    }

    /** True once a handle was placed or moved since the last accept. */
    protected boolean anyHandleDirty() {
        return handles.dirty;
    }

    public void rebuildPolygon() {
        placePerformers();
    }

    /** Puts the edit set's performers on the outline's spots, in selection order. */
    protected void placePerformers() {
        // Pairs spots and performers by index. The shorter side sets the count, and extras on
        // either side are left as they are.
        for (int i = 0; i < polyline.spots.size() && i < document.elements.size(); i++)
            document.elements.get(i).move(polyline.spots.get(i), snapper);
        toolManager.repaint();
    }

    /** Spots that no selected performer stands on. */
    public int freeSpots() {
        // 5 spots and 3 performers give 2. More performers than spots give 0.
        return Math.max(0, polyline.spots.size() - document.elements.size());
    }

    public float spacing() {
        return polyline.lastIndex();
    }

    protected void commitStep() {
        editLog.begin(this, description);
        editLog.commit(this, description);
    }

    protected void finishEdit() {
        activeShape = polyline;
    }

    /** A press on the finished shape puts the performers on it again. */
    protected void handleShape(Outline shape) {
        rebuildPolygon();
        commitStep();
    }

    @Override
    public void onDrag(PointerEvent evt) {
        // Only dragging a kind 1 handle reshapes the outline.
        if (selected == null || !selected.matches(1)) return;
        handles.dirty = true;
        rebuildPolygon();
    }

    /** Adds the new performers to the selection, puts all on the shape and starts a new one. */
    @Override
    public void accept() {
        // Nothing is committed when no handle changed or the outline has no spots. The added list
        // and the state are cleared either way.
        if (anyHandleDirty() && !polyline.spots.isEmpty()) {
            for (Element e : elements.added) selector.selection.add(e, true);
            selector.refresh(false);
            placePerformers();
            commitStep();
        }
        elements.added.clear();
        handles.dirty = false;
        // State is cleared before super.accept runs apply.
        clearState();
        super.accept();
    }

    @Override
    public void clearState() {
        super.clearState();
        handles.clear();
        polyline.clear();
        activeShape = null;
    }

    @Override
    public void paint(PaintContext ctx) {
        Graphics g = ctx.graphics();
        List<Vector2> pts = polyline.points;
        for (int i = 1; i < pts.size(); i++) {
            Point a = viewport.toScreen(pts.get(i - 1)), b = viewport.toScreen(pts.get(i));
            g.drawLine(a.x, a.y, b.x, b.y);
        }
        for (Vector2 s : polyline.spots) {
            Point p = viewport.toScreen(s);
            // A 4-pixel dot centred on the spot.
            g.fillOval(p.x - 2, p.y - 2, 4, 4);
        }
        // The outline is drawn first, so the boundary, preview and handles are drawn over it.
        super.paint(ctx);
    }
}
