package doc;

import geom.Vector2;
import model.Element;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/** Performers in a list: a page, a tool's loaded layer, or the edit set of the selection. */
public class ElementList extends ArrayList<Element> {
    protected final Document document;
    ElementSelection source;
    protected boolean locked, allowHidden = true, allowSketch = true;
    /** The performers the last add(count, spacing) made. */
    public final List<Element> added = new ArrayList<>();

    public ElementList(Document document) {
        this.document = document;
    }

    public int count() {
        return size();
    }

    public Element elementAt(int i) {
        return get(i);
    }

    /** The element with that key, or null. */
    public Element get(long key) {
        // Takes a long. A call with an int argument picks ArrayList.get(int), the index lookup, so
        // pass a long such as 5L.
        for (Element e : this) if (e.key() == key) return e;
        return null;
    }

    public Element find(long id) {
        for (Element e : this) if (e.id() == id) return e;
        return null;
    }

    public Element find(Element e) {
        return e == null ? null : find(e.id());
    }

    /** The element standing on p (within a quarter step). */
    public Element find(Vector2 p) {
        // Hidden elements are never found.
        return findAt(p, 0.25f);
    }

    public Element findAt(Vector2 p) {
        // A wider tolerance than find(Vector2): 0.8 steps.
        return findAt(p, 0.8f);
    }

    /** The visible element nearest to p within the tolerance, or null. */
    public Element findAt(Vector2 p, Float tolerance) {
        Element best = null;
        for (Element e : this) {
            float d = e.position.distanceTo(p);
            // When distances are equal, the earlier element in the list is kept.
            if (!e.isHidden() && d <= tolerance && (best == null || d < best.position.distanceTo(p))) best = e;
        }
        return best;
    }

    /**
     * Null for an empty list; a single element gives a rectangle of zero size.
     */
    public Rectangle2D.Float bounds() {
        Rectangle2D.Float r = null;
        for (Element e : this) {
            if (r == null) r = new Rectangle2D.Float(e.position.x, e.position.y, 0, 0);
            else r.add(e.position.x, e.position.y);
        }
        return r;
    }

    public void removeAt(int i) {
        // An index out of range is ignored.
        if (i >= 0 && i < size()) remove(i);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Which elements loadLayer takes: hidden ones, sketch ones. */
    public void setAllowHidden(boolean hidden, boolean sketch) {
        allowHidden = hidden;
        allowSketch = sketch;
    }

    public void loadLayer(ElementList layer) {
        clear();
        // A null layer leaves this list empty.
        if (layer != null) for (Element e : layer) if ((allowHidden || !e.isHidden()) && (allowSketch || !e.isSketch())) add(e);
    }

    /** The edit set takes the selection's elements again; true when they changed. */
    public boolean refreshSelection() {
        // Also returns false when the list already equals the selection, meaning the same elements
        // in the same order.
        if (source == null || source.equals(this)) return false;
        clear();
        addAll(source);
        return true;
    }

    /** Adds count new performers on every page, in a row below this list at the spacing. */
    public void add(int count, float spacing) {
        added.clear();
        // A count of 0 or below only empties added.
        if (count <= 0) return;
        Rectangle2D.Float r = bounds();
        // The row starts at the left edge of the bounds, one spacing below the bottom. For
        // example, bounds y 0 to 10 with spacing 2 give y 12. An empty list starts at new
        // Vector2().
        Vector2 at = r == null ? new Vector2() : new Vector2(r.x, r.y + r.height + spacing);
        added.addAll(document.addPerformers(count, at, spacing));
        addAll(added);
    }
}
