/*
 * Lets the pointer pick elements on the current layer, either by hitting one element or by
 * dragging a rubber-band rectangle. It has two modes, plain selection and fast edit, and
 * isAdjusting() chooses between them on every event. press, drag and release each pass the event
 * to the matching method for the current mode. Those methods share the anchorPoint set on press,
 * the preview outline built while dragging, and the selector's selection. selectInBox reads
 * preview corners 0 and 2 and adds the qualifying elements to the selection. updateStatistics then
 * writes the average and total gap between consecutive selected elements to the document.
 */
package app.tools;

import app.editor.ShapeEditor;

import model.Element;
import model.SelectionList;

import anchor.DragAnchor;

import geom.Vector2;

import core.AppContext;
import core.Messages;

import stage.PointerEvent;

import doc.Document;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class PointerTool extends ShapeEditor {
	/**
	 * Press position of the current gesture. It is null until the first press, and while it is
	 * null a select-mode drag does nothing and fast edit draws no box.
	 */
	private DragAnchor anchorPoint = null;
	/**
	 * Scratch list used only inside selectInBox. It is emptied at the start and end of each call,
	 * so no hits carry over between gestures.
	 */
	private SelectionList boxHits = new SelectionList();
	/**
	 * Time in milliseconds of the last fast-edit press on an element. The next such press compares
	 * against it to detect a double press.
	 */
	private long lastClickTime = 0;
	/**
	 * Set by pressFastEdit when the press came within 500 ms of the previous one. If it is set,
	 * releaseFastEdit keeps the selection instead of narrowing it to the dragged node.
	 */
	private boolean quickDouble;
	/**
	 * True while dragFastEdit is showing a rubber band, so that releaseFastEdit knows to run a
	 * final box selection.
	 */
	private boolean boxDragging;

	public PointerTool(Document doc, AppContext ctx) {
		super("PointerTool", doc, ctx);
		setIcon(ctx.resources().loadIcon("pointerTool.png"));
		this.description = Messages.get("tools.PointerTool.2");
		setToolTipText(Messages.get("tools.PointerTool.3"));
	}

	/**
	 * Ignores hidden elements and any element whose id is already listed, so boxHits holds at most
	 * one entry per id.
	 */
	private void addHit(Element elem) {
		if (elem.isHidden())
			return;
		long targetId = elem.id();
		int hitCount = boxHits.size();
		for (int i = 0; i < hitCount; i++) {
			Element hit = boxHits.get(i);
			if (hit.id() == targetId)
				return;
		}
		boxHits.add(elem);
	}

	/**
	 * Selects the visible elements whose screen position lies inside the preview rectangle. When
	 * sketchOnly is set, only sketch elements count.
	 */
	private void selectInBox(boolean sketchOnly) {
		Point topLeft = preview.get(0).screen;
		Point bottomRight = preview.get(2).screen;
		// normalise the corners so topLeft holds the smaller coordinates
		if (topLeft.x > bottomRight.x) {
			int tmp = topLeft.x;
			topLeft.x = bottomRight.x;
			bottomRight.x = tmp;
		}
		if (topLeft.y > bottomRight.y) {
			int tmp = topLeft.y;
			topLeft.y = bottomRight.y;
			bottomRight.y = tmp;
		}
		boxHits.clear();
		for (Element elem : elements) {
			Point screenPt = elem.toScreen(viewport);
			// The comparisons are strict, so points on an edge are left out. With corners (10, 0)
			// and (50, 50), an element at (10, 20) is not selected.
			if (screenPt.x > topLeft.x && screenPt.y > topLeft.y && screenPt.x < bottomRight.x && screenPt.y < bottomRight.y && !elem.isHidden()) {
				if (sketchOnly) {
					if (elem.isSketch())
						addHit(elem);
				} else {
					addHit(elem);
				}
			}
		}
		// Each hit is matched back by id against the element cache, and each visible match is
		// added to the selection. Bounds are recomputed and a recenter is requested only when
		// something was added.
		boolean anyAdded = false;
		for (Element h : boxHits) {
			long hitId = h.id();
			for (int j = 0; j < elements.count(); j++) {
				Element candidate = elements.elementAt(j);
				if (candidate.id() == hitId && !candidate.isHidden()) {
					anyAdded = true;
					selector.selection.add(candidate, true);
				}
			}
		}
		if (anyAdded) {
			selector.selection.updateBounds();
			needsRecenter = true;
		}
		boxHits.clear();
	}

	/**
	 * Sums the distance from each selected element to the one before it, in selection order. For
	 * three elements at x = 0, 3 and 7 on one line, the total is 7 and the average over 2 pairs is
	 * 3.5. Fewer than two elements give 0 for both values.
	 */
	private void updateStatistics() {
		float totalDist = 0.0F;
		float avgDist = 0.0F;
		if (!selector.selection.isEmpty()) {
			int cnt = selector.selection.size();
			int pairs = 0;
			Element prev = null;
			for (int i = 0; i < cnt; i++) {
				Element cur = selector.selection.get(i);
				if (prev != null) {
					totalDist += cur.position.distance(prev.position);
					pairs++;
				}
				prev = cur;
			}
			if (pairs > 0) {
				avgDist = totalDist / pairs;
			}
		}
		document.setStatistics(avgDist, totalDist);
	}

	private void pressSelect(PointerEvent evt) {
		super.press(evt);
		if (evt.isCancelled())
			return;
		preview.clear();
		// The anchor is recorded before the busy check, so a later drag can still draw a box even
		// when this press does nothing else.
		anchorPoint = new DragAnchor(document, evt.point(), evt.screenPoint());
		if (isBusy())
			return;
		// The element cache is filled from the layer here only when it is empty.
		if (elements.isEmpty())
			elements.loadLayer(layer);
		Element hitElem;
		// Exact events use a direct lookup. Otherwise findAt gets a factor of 0.6 when the
		// document is zoomed and 0.8 when it is not.
		if (evt.isExact()) {
			hitElem = elements.find(evt.point());
		} else if (document.isZoomed()) {
			hitElem = elements.findAt(evt.point(), 0.6F);
		} else {
			hitElem = elements.findAt(evt.point(), 0.8F);
		}
		// A click on empty space clears the selection unless add or toggle is held, and
		// clearAll(true) runs in both cases.
		if (hitElem == null) {
			if (!evt.isAdd() && !evt.isToggle()) {
				selector.deselectAll();
			}
			clearAll(true);
			return;
		}
		if (hitElem.isHidden())
			return;
		// Toggle flips the hit element's membership, add extends the selection, and a plain click
		// replaces the selection with this one element.
		if (evt.isToggle()) {
			if (selector.selection.find(hitElem) != null) {
				selector.selection.remove(hitElem);
			} else {
				selector.selection.add(hitElem, false);
			}
			selector.selection.refresh();
		} else if (evt.isAdd()) {
			selector.select(hitElem);
			selector.selection.refresh();
		} else {
			selector.deselectAll();
			selector.select(hitElem);
			selector.selection.refresh();
		}
	}

	public void dragSelect(PointerEvent evt) {
		super.drag(evt);
		if (anchorPoint == null)
			return;
		// Movement that stays inside the anchor's own area draws nothing, so a click with slight
		// jitter is not treated as a box.
		if (anchorPoint.contains(evt.point()))
			return;
		preview.clear();
		// Five points trace the rectangle and return to the anchor, so index 2 is always the
		// corner opposite the anchor, which selectInBox relies on.
		preview.add(anchorPoint, true);
		preview.add(new Vector2(anchorPoint.x, evt.point().y), true);
		preview.add(evt.point(), true);
		preview.add(new Vector2(evt.point().x, anchorPoint.y), true);
		preview.add(anchorPoint, true);
		preview.setClosed(true);
	}

	/**
	 * A box is applied only if a drag drew one, and the exact flag turns on sketch-only matching.
	 * The statistics are then recomputed from the final selection.
	 */
	public void releaseSelect(PointerEvent evt) {
		super.release(evt);
		if (preview.size() > 0)
			selectInBox(evt.isExact());
		preview.clear();
		selector.selection.refresh();
		updateStatistics();
		selector.refresh(true);
	}

	private void pressFastEdit(PointerEvent evt) {
		super.press(evt);
		if (evt.isCancelled())
			return;
		preview.clear();
		// Fast-edit press: it starts a drag on whatever was hit and then adjusts the selection,
		// using the press timing to tell a double press apart.
		anchorPoint = new DragAnchor(document, evt.point(), evt.screenPoint(), true);
		elements.loadLayer(layer);
		Element hitElem;
		if (evt.isExact()) {
			hitElem = elements.find(evt.point());
		} else {
			hitElem = elements.findAt(evt.point());
		}
		// beginDrag is called before the null check, so it also receives a null hit when the press
		// lands on empty space.
		beginDrag(hitElem, evt);
		if (hitElem == null) {
			if (!evt.isAdd() && !evt.isToggle()) {
				selector.deselectAll();
				clearAll(true);
				needsRecenter = true;
			}
			return;
		}
		if (hitElem.isHidden())
			return;
		// The workspace is marked changed as soon as an element is grabbed.
		log.record(this, "Begin Fast Edit Adjust" + modifierSuffix());
		context.workspace().setChanged(true);
		clearAndApply(true, true);
		needsRecenter = true;
		long now = System.currentTimeMillis();
		// a second press within 500 ms counts as a double click
		boolean isDouble = now - lastClickTime < 500L;
		quickDouble = isDouble;
		lastClickTime = now;
		// With add held, a double press also calls select on the element. Without add, a double
		// press replaces the whole selection with the element, while a single press only adds it.
		if (evt.isToggle()) {
			if (selector.selection.find(hitElem) != null) {
				selector.selection.remove(hitElem);
			} else {
				selector.selection.add(hitElem, false);
			}
			selector.selection.refresh();
		} else if (evt.isAdd()) {
			if (isDouble) {
				selector.select(hitElem);
				selector.selection.add(hitElem, false);
				selector.selection.refresh();
			} else {
				selector.selection.add(hitElem, false);
				selector.selection.refresh();
			}
		} else if (isDouble) {
			selector.deselectAll();
			selector.select(hitElem);
			selector.selection.add(hitElem, false);
			selector.selection.refresh();
		} else {
			selector.selection.add(hitElem, false);
			selector.selection.refresh();
		}
	}

	public void dragFastEdit(PointerEvent evt) {
		super.drag(evt);
		if (evt.isCancelled())
			return;
		// When the grabbed node is not selected and add is not held, the selection is reduced to
		// draggedNode alone.
		if (!nodeSelected && !evt.isAdd()) {
			selector.deselectAll();
			selector.selection.add(draggedNode, false);
			selector.selection.refresh();
		}
		// If continueDrag handles the event, no rubber band is drawn.
		if (continueDrag(evt))
			return;
		boxDragging = false;
		// The band is drawn only when the press grabbed no node and the pointer has left the
		// anchor area. Its corners come from min and max, so the outline is the same whichever way
		// the drag goes. The frame is hidden while the band shows.
		if (anchorPoint != null && draggedNode == null && !anchorPoint.contains(evt.point())) {
			preview.clear();
			Vector2 tl = new Vector2(Math.min(anchorPoint.x, evt.point().x), Math.min(anchorPoint.y, evt.point().y));
			Vector2 bl = new Vector2(Math.min(anchorPoint.x, evt.point().x), Math.max(anchorPoint.y, evt.point().y));
			Vector2 tr = new Vector2(Math.max(anchorPoint.x, evt.point().x), Math.min(anchorPoint.y, evt.point().y));
			Vector2 br = new Vector2(Math.max(anchorPoint.x, evt.point().x), Math.max(anchorPoint.y, evt.point().y));
			preview.add(tl, true);
			preview.add(bl, true);
			preview.add(br, true);
			preview.add(tr, true);
			preview.add(tl, true);
			preview.setClosed(true);
			boxDragging = true;
			frame.setVisible(false);
		}
		// Box selection is applied on every drag step, not only at release.
		if (preview.size() > 0) {
			selectInBox(evt.isExact());
			selector.selection.refresh();
		}
	}

	public void releaseFastEdit(PointerEvent evt) {
		super.release(evt);
		if (evt.isCancelled())
			return;
		// A plain release after a single press with no adjustment narrows the selection to the
		// dragged node. Holding add or toggle, making an adjustment, or a double press each skips
		// this step.
		if (!evt.isAdd() && !evt.isToggle() && !adjusted && !quickDouble) {
			selector.deselectAll();
			selector.selection.add(draggedNode, false);
			selector.selection.refresh();
			needsRecenter = true;
		}
		if (boxDragging && preview.size() > 0) {
			selectInBox(evt.isExact());
			preview.clear();
		}
		boxDragging = false;
		selector.selection.refresh();
		updateStatistics();
		selector.refresh(true);
		// endDrag is called last, after the selection and statistics have been updated.
		endDrag(evt);
	}

	/**
	 * Each pointer handler chooses its mode from isAdjusting() at the time of the event, not at
	 * the time of the press.
	 */
	@Override
	public void press(PointerEvent evt) {
		if (isAdjusting())
			pressFastEdit(evt);
		else
			pressSelect(evt);
	}

	@Override
	public void drag(PointerEvent evt) {
		if (isAdjusting())
			dragFastEdit(evt);
		else
			dragSelect(evt);
	}

	@Override
	public void release(PointerEvent evt) {
		if (isAdjusting())
			releaseFastEdit(evt);
		else
			releaseSelect(evt);
	}

	@Override
	public void onMouse(MouseEvent evt) {
		// A double click on the tool selects it if needed and then selects its layer. All other
		// mouse events go to the parent.
		if (evt.getClickCount() == 2) {
			if (!isSelected())
				selectThis();
			selector.select(layer);
		} else {
			super.onMouse(evt);
		}
	}

	@Override
	public boolean activate() {
		if (!super.activate())
			return false;
		selector.prepare();
		selector.selection.setLocked(true);
		preview.setClosed(true);
		selector.selection.attachLayer(layer);
		elements.loadLayer(layer);
		selector.selection.refresh();
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		setSelectable(false);
		toolManager.setActiveTool("PointerTool");
		return true;
	}

	@Override
	public void deactivate() {
		selector.reset();
		selector.refresh(true);
		super.deactivate();
	}
}
