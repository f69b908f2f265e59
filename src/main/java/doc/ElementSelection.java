package doc;

import model.Element;

import java.awt.geom.Rectangle2D;

/** Selected performers in selection order, kept to the elements of the layer they are attached to. */
public class ElementSelection extends ElementList {
    private ElementList layer;
    public Rectangle2D.Float bounds;

    public ElementSelection(Document document) {
        super(document);
    }

    /** Adds e unless it is null, already there, a sketch element when not allowed, or (locked) off the layer. */
    public void add(Element e, boolean bulk) {
        // find matches by id, so another object with the same id counts as already selected.
        if (e == null || find(e) != null || (e.isSketch() && !allowSketch)) return;
        if (locked && layer != null && layer.find(e) == null) return;
        add(e);
        // Bulk adds skip the bounds, so the caller runs updateBounds afterwards.
        if (!bulk) updateBounds();
    }

    public void remove(Element e) {
        // Removes by id, not by object.
        removeIf(s -> s.id() == e.id());
    }

    public void attachLayer(ElementList layer) {
        this.layer = layer;
    }

    public void setAllowSketch(boolean allow) {
        allowSketch = allow;
    }

    /** Swaps each element for the attached layer's one with its id; drops those gone or hidden there. */
    public void refresh() {
        if (layer != null) {
            // Runs backwards, so remove(i) does not shift indices that are still to be visited.
            for (int i = size() - 1; i >= 0; i--) {
                Element e = layer.find(get(i).id());
                if (e == null || e.isHidden()) remove(i);
                else set(i, e);
            }
        }
        updateBounds();
        // The edit set follows this selection again.
        if (document.elements.source == this) document.elements.refreshSelection();
    }

    public void updateBounds() {
        bounds = bounds();
    }
}
