package app.editor;

import commands.ToolCommand;
import core.AppContext;
import doc.Document;
import doc.ElementList;
import doc.ElementSelection;
import doc.PaintContext;
import events.ChangeEvent2;
import geom.Vector2;
import model.Element;
import model.ElementRecord;
import shapes.Circle;
import shapes.FrameHandle;
import shapes.Overlay;
import stage.PointerEvent;
import stage.Viewport;
import structure.StructureEvent;

import javax.swing.JComponent;
import javax.swing.JToggleButton;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * A tool button of the tool manager. The active tool gets the stage's pointer events as
 * press/drag/release; a press on one of its handles selects that handle and a drag moves it.
 */
public class ShapeBase extends JToggleButton {
    protected final Document document;
    protected final AppContext context;
    protected final ToolManager toolManager;
    protected Viewport viewport;
    protected String description;
    /** The tool's copy of the current page's elements. */
    protected final ElementList elements;
    protected ElementList layer;
    protected int mode;
    /** The page being edited, the first page a move reaches, and the last one. */
    protected int selectedIndex, anchorIndex, lastIndex;
    protected Circle selected;
    protected final Overlay overlay;
    protected final Preview preview = new Preview();
    protected final Boundary boundary = new Boundary();
    protected final Selector selector;
    protected final Mover mover = new Mover();
    protected final Mirror mirror = new Mirror();
    protected final Snapper snapper = new Snapper();
    /**
     * log is a second name for the same EditLog, not another one.
     */
    protected final EditLog editLog = new EditLog(), log = editLog;
    protected final Lookup lookup = new Lookup();
    private boolean active, adjusting, dimOthers, selectable = true;
    private PointerEvent pressEvent;

    public ShapeBase(String name, int mode, Document document, AppContext context) {
        setName(name);
        this.mode = mode;
        this.document = document;
        this.context = context;
        toolManager = context.getToolManager();
        viewport = toolManager.viewport;
        overlay = new Overlay(viewport);
        elements = new ElementList(document);
        selector = new Selector();
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                onMouse(e);
            }
        });
    }

    private void sync() {
        // after an undo or a newly opened file the page is another list: the tool takes it up
        if (layer != null && layer != document.page()) elements.loadLayer(document.page());
        layer = document.page();
        // Both restart at the current page on every sync, so a move always starts from the edited
        // page.
        selectedIndex = anchorIndex = document.page;
        lastIndex = document.pages.size() - 1;
    }

    // --- activation ---

    public boolean activate() {
        if (active) return false;
        active = true;
        sync();
        // Loads every time: on the first activation layer was still null, so sync loaded nothing.
        elements.loadLayer(layer);
        setSelected(true);
        return true;
    }

    public void deactivate() {
        // The tool's own hook runs while it is still active and before its state is cleared.
        onDeactivate();
        active = false;
        setSelected(false);
        clearState();
        toolManager.closeEditor();
    }

    public boolean active() {
        return active;
    }

    public boolean isLive() {
        return active;
    }

    public void selectThis() {
        toolManager.setActiveTool(getName());
    }

    public void onMouse(MouseEvent evt) {
        selectThis();
    }

    /** Fast edit: set from the stage's relocate switch at each press. */
    public boolean isAdjusting() {
        return adjusting;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    public void setLocked(boolean locked) {
        setEnabled(!locked);
    }

    public boolean isSuspended() {
        return document.isLocked();
    }

    public boolean isBusy() {
        return selected != null;
    }

    public boolean isCollapsed() {
        return document.elements.size() < 2;
    }

    /** Whether the stage may select elements itself while this tool is active. */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setDimOthers(boolean dim) {
        dimOthers = dim;
    }

    public boolean dimsOthers() {
        return dimOthers;
    }

    public void openEditor(JComponent panel, String title) {
        toolManager.openEditor(panel, title);
    }

    public void clearState() {
        selected = null;
        overlay.clear();
        preview.clear();
    }

    public FrameHandle createHandle() {
        FrameHandle f = new FrameHandle(overlay);
        overlay.add(f);
        return f;
    }

    // --- pages ---

    /** Walks the pages from the anchor to the last one; -1 ends. */
    public int nextIndex(int index) {
        if (index < 0) return anchorIndex;
        // With anchor 2 and last 4: -1 gives 2, then 3, then 4, then -1.
        return index < lastIndex ? index + 1 : -1;
    }

    /** The share of a fast edit move that a page takes: 1 on the edited page, 1/2 next to it, ... */
    public float scaleFor(int index) {
        // With edited page 3, page 3 gives 1, pages 2 and 4 give 1/2, and page 6 gives 1/4.
        return 1f / (1 + Math.abs(index - selectedIndex));
    }

    public String labelSuffix() {
        // Page 1 of pages 0..4 gives " (3 more)". On the last page it gives an empty string.
        return lastIndex > selectedIndex ? " (" + (lastIndex - selectedIndex) + " more)" : "";
    }

    public String modifierSuffix() {
        if (pressEvent == null) return "";
        // Toggle wins when an event is both toggle and add.
        return pressEvent.isToggle() ? " (Toggle)" : pressEvent.isAdd() ? " (Add)" : "";
    }

    // --- pointer ---

    public void press(PointerEvent evt) {
        sync();
        pressEvent = evt;
        // A press on a performer takes the performer, not a handle lying on it.
        selected = elements.find(evt.point()) != null ? null : overlay.hit(evt.point(), handleSize() * 3 / 4f / viewport.getScaleX());
        onPress(evt);
        // A consumed event is also cancelled only in a fast edit. The same holds at drag and
        // release.
        if (evt.isConsumed() && adjusting) evt.cancel();
    }

    public void drag(PointerEvent evt) {
        // A fixed handle stays put, but the tool's onDrag still runs.
        if (selected != null && !selected.isFixed()) selected.setPosition(evt.point());
        onDrag(evt);
        if (evt.isConsumed() && adjusting) evt.cancel();
    }

    public void release(PointerEvent evt) {
        onRelease(evt);
        afterRelease(evt);
        if (evt.isConsumed() && adjusting) evt.cancel();
    }

    public void onPress(PointerEvent evt) {
    }

    public void onDrag(PointerEvent evt) {
    }

    public void onRelease(PointerEvent evt) {
        // A subclass that overrides this without calling super keeps the handle selected after
        // release.
        selected = null;
    }

    public void afterRelease(PointerEvent evt) {
    }

    // --- hooks the stage and the document may call ---

    public void handleCommand(ToolCommand cmd) {
        if (cmd.name() == "Accept") accept();
    }

    public void accept() {
        apply();
    }

    public boolean apply() {
        // An inactive tool does nothing and reports false.
        if (!active) return false;
        selector.refresh(true);
        return true;
    }

    public void refresh() {
    }

    public void clearAll(boolean immediate) {
        overlay.clear();
    }

    public void onChange(ChangeEvent2 evt) {
    }

    public void onBeforeChange(ChangeEvent2 evt) {
    }

    public void onAfterChange(ChangeEvent2 evt) {
    }

    public void onStructureChange(StructureEvent evt) {
    }

    public void onDeactivate() {
    }

    public void onDispose() {
    }

    public void paint(PaintContext ctx) {
        Graphics g = ctx.graphics();
        boundary.paint(g);
        preview.paint(g);
        overlay.paint(g, handleSize());
        onPaint(ctx);
    }

    public void onPaint(PaintContext ctx) {
    }

    /** The handles' size in pixels, as the stage's slider sets it; a press within 3/4 of it hits a handle. */
    public int handleSize() {
        // 9 pixels when the setting is absent.
        return context.getSettings().getInt("EditHandleSize", 9);
    }

    // --- helpers ---

    /** The rubber band: world points with their screen points. */
    public class Preview extends ArrayList<anchor.DragAnchor> {
        private boolean closed;

        public void add(Vector2 p, boolean snap) {
            // The anchor and its screen point both come from the snapped point.
            Vector2 w = snap ? snapper.snap(p) : p;
            add(new anchor.DragAnchor(document, w, viewport.toScreen(w)));
        }

        public void setClosed(boolean closed) {
            this.closed = closed;
        }

        void paint(Graphics g) {
            for (int i = 1; i < size(); i++) g.drawLine(get(i - 1).screen.x, get(i - 1).screen.y, get(i).screen.x, get(i).screen.y);
            // Closing needs three points. With two, the closing line would repeat the one segment.
            if (closed && size() > 2) g.drawLine(get(size() - 1).screen.x, get(size() - 1).screen.y, get(0).screen.x, get(0).screen.y);
        }
    }

    /** The box drawn through the frame corners. */
    public class Boundary {
        private boolean visible, enabled = true, linked;
        private Circle corner;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /** A linked boundary is drawn even while hidden, as the selection's own box. */
        public void setLinked(boolean linked) {
            this.linked = linked;
        }

        public void attach(Circle corner, boolean immediate) {
            this.corner = corner;
            if (immediate) toolManager.repaint();
        }

        public void clear() {
            corner = null;
        }

        void paint(Graphics g) {
            // Nothing is drawn without an attached corner or when disabled. While hidden, it is
            // drawn only if linked.
            if (corner == null || !enabled || !(visible || linked)) return;
            java.awt.Rectangle r = null;
            for (Circle c : overlay.circles) {
                // Only kind 0 circles are corners. Other handles do not widen the box.
                if (c.kind != 0) continue;
                Point p = c.toScreen();
                // The box starts as the first corner with zero size and grows with each further
                // corner.
                if (r == null) r = new java.awt.Rectangle(p);
                else r.add(p);
            }
            // With a single corner the box has zero width and height.
            if (r != null) g.drawRect(r.x, r.y, r.width, r.height);
        }
    }

    /** Selects and deselects the performers of the document's selection. */
    public class Selector {
        public final ElementSelection selection = document.selections().selection;

        public void deselectAll() {
            selection.clear();
        }

        public void select(Element e) {
            selection.add(e, false);
        }

        public void select(ElementList layer) {
            // Hidden performers are skipped. Bounds are updated once, also for a null list.
            if (layer != null) for (Element e : layer) if (!e.isHidden()) selection.add(e, true);
            selection.updateBounds();
        }

        public void selectAll() {
            select(document.page());
        }

        public void refresh(boolean repaint) {
            selection.refresh();
            if (repaint) toolManager.repaint();
        }

        /** Frees the selection for the stage and drops pending matches. */
        public void reset() {
            selection.setLocked(false);
            document.selections().pending.clear();
        }

        /** Attaches the selection to the current page. */
        public void prepare() {
            selection.attachLayer(document.page());
            selection.refresh();
        }
    }

    /** Moves on later pages: steps mark the pages moved, beginMove ends a move as one change. */
    public class Mover {
        public final java.util.BitSet moved = new java.util.BitSet();
        private boolean moving;

        public boolean isMoving() {
            return moving;
        }

        public void step(int page) {
            moved.set(page);
        }

        public void beginMove(int page, int mode) {
            moved.set(page);
            document.getProject().modified = true;
        }

        public Mover target() {
            return this;
        }

        /** Carries the list's positions from page sel to the same performers on pages anchor..last. */
        public void moveElements(int sel, int anchor, int last, ElementList list) {
            moving = true;
            // Clamped to page 0 and to the existing pages. The edited page is the source, so it is
            // left out.
            for (int p = Math.max(anchor, 0); p <= last && p < document.pages.size(); p++) {
                if (p == sel) continue;
                mirror.select(p, list);
                // Pairs by list index with the mirror. Performers missing on that page are
                // skipped.
                for (int i = 0; i < list.size(); i++) if (mirror.get(i) != null) mirror.get(i).move(list.get(i).position, snapper);
                step(p);
            }
            // isMoving is true only while this loop runs.
            moving = false;
        }
    }

    /** The same performers as a list, on another page. */
    public class Mirror extends ArrayList<Element> {
        public void select(int page, ElementList list) {
            clear();
            ElementList p = document.pages.get(page);
            // One entry per list element, null where the page lacks it, so indices stay aligned
            // with the list.
            for (Element e : list) add(p.find(e));
        }

        public Element mirrorOf(Element e) {
            // Null entries are passed over.
            for (Element m : this) if (m != null && m.id() == e.id()) return m;
            return null;
        }
    }

    /** Rounds positions to the grid; a grid of 0 leaves them. */
    public static class Snapper implements UnaryOperator<Vector2> {
        public float grid;

        public Vector2 snap(Vector2 p) {
            // A grid of 0 or less returns the same object, not a copy.
            if (grid <= 0) return p;
            // With grid 0.5, (1.3, 2.8) becomes (1.5, 3.0).
            return new Vector2(Math.round(p.x / grid) * grid, Math.round(p.y / grid) * grid);
        }

        public Vector2 apply(Vector2 p) {
            return snap(p);
        }
    }

    /** Makes undo entries in the project's history. */
    public class EditLog {
        private String open;

        public void begin(Object source, String label) {
            open = label;
        }

        public void commit(Object source, String label) {
            // Only a commit with the label begun last records. Any commit ends the open entry,
            // matching or not.
            if (label.equals(open)) record(source, label);
            open = null;
        }

        public void record(Object source, String label) {
            // Without a history nothing is recorded, and nothing reports it.
            if (context.getHistory() != null) context.getHistory().record(label);
        }
    }

    /** Records of the page's performers by cast name and label, and of the symbols by type. */
    public class Lookup {
        private final List<ElementRecord> records = new ArrayList<>();

        /** A performer's name is its cast element's (by key) as the production sheet shows it; none out of the cast. */
        public void load() {
            records.clear();
            java.util.Map<Long, String> names = new java.util.HashMap<>();
            List<String[]> rows = document.getProject().getSheetRows();
            // Rows pair by index with the project's elements, and a row's first column is the
            // name. There must be at least as many elements as rows.
            for (int i = 0; i < rows.size(); i++) names.put((long) document.getProject().getElements().get(i).getId(), rows.get(i)[0]);
            // A performer whose key is not in the map gets a null name.
            for (Element e : document.page()) records.add(new ElementRecord(e.id(), names.get(e.key()), e.label, e.typeId()));
        }

        public void reset() {
            document.selections().pending.clear();
        }

        public ElementRecord[] byName(String name) {
            // Case is ignored. Records with a null name never match.
            return records.stream().filter(r -> name.equalsIgnoreCase(r.name())).toArray(ElementRecord[]::new);
        }

        public ElementRecord[] byLabel(String label) {
            // Labels match exactly, case included.
            return records.stream().filter(r -> label.equals(r.label())).toArray(ElementRecord[]::new);
        }

        public ElementRecord bySymbol(int type) {
            // An out-of-range type gives null rather than throwing.
            if (type < 0 || type >= document.symbols.size()) return null;
            return new ElementRecord(type, document.symbols.get(type), document.symbols.get(type), type);
        }
    }
}
