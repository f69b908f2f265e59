/*
 * Selects elements by attribute rather than by pointer position. The name, label, symbol and color
 * commands fill the pending set with matching elements, and Include or Exclude then merges that
 * set into the main selection or removes it. Both sets are the document's shared selections, taken
 * once in the constructor. For the four searches, matches() decides eligibility: hidden elements
 * are rejected, and the sketch-only flag admits either sketch or non-sketch elements. A press on
 * an element sends its symbol's label and value to the label editor, which activate creates after
 * loading the lookup.
 */
package app.tools;

import app.editor.ShapeEditor;

import panels.LabelEditor;

import events.ChangeEvent2;

import commands.ToolCommand;

import model.Element;
import model.ElementRecord;

import core.AppContext;
import core.Messages;

import stage.PointerEvent;

import doc.Document;
import doc.ElementSelection;

import java.awt.Color;
import java.awt.Cursor;
import java.util.Vector;

public class ProfileSelectionTool extends ShapeEditor {
	private LabelEditor labelEditor;
	/**
	 * When true, only sketch elements are eligible; otherwise only non-sketch ones are. Changing
	 * it empties the selection.
	 */
	private boolean sketchOnly = false;
	/**
	 * selection is the committed set, and pending holds the latest search result until Include or
	 * Exclude.
	 */
	private ElementSelection selection, pending;

	public ProfileSelectionTool(Document doc, AppContext ctx) {
		super("ProfileSelTool", doc, ctx);
		this.description = Messages.get("tools.ProfileSelTool.2");
		this.selection = doc.selections().selection;
		this.pending = doc.selections().pending;
		setIcon(ctx.resources().loadIcon("labelSelectionTool.png"));
		setToolTipText(Messages.get("tools.ProfileSelTool.3"));
	}

	private void setSketchOnly(boolean only) {
		if (sketchOnly == only)
			return;
		sketchOnly = only;
		clearSelection();
	}

	/**
	 * Returns each distinct color of the loaded elements once, in first-seen order. An empty
	 * element list gives an empty array.
	 */
	private Color[] collectColors() {
		Vector colorset = new Vector<>();
		for (int i = 0; i < elements.size(); i++) {
			Element elem = elements.get(i);
			Color c = document.colorScheme().colorOf(elem);
			boolean dup = false;
			for (int j = 0; j < colorset.size(); j++) {
				if (((Color) colorset.elementAt(j)).equals(c))
					dup = true;
			}
			if (!dup)
				colorset.addElement(c);
		}
		Color[] result = new Color[colorset.size()];
		colorset.copyInto(result);
		return result;
	}

	/**
	 * Adds every pending element to the selection, recomputes its bounds and empties pending, so a
	 * second Include adds nothing.
	 */
	private void includeSelection() {
		frame.clear();
		for (int i = 0; i < pending.size(); i++) {
			Element e = pending.get(i);
			selection.add(e, true);
		}
		selection.updateBounds();
		pending.clear();
		selection.refresh();
		selector.refresh(true);
	}

	/**
	 * Removes the pending elements from the selection. It is the Exclude command.
	 */
	private void excludeSelection() {
		frame.clear();
		for (int i = 0; i < pending.size(); i++) {
			Element e = pending.get(i);
			selection.remove(e);
		}
		pending.clear();
		selector.refresh(true);
	}

	private void selectAll() {
		frame.clear();
		selection.clear();
		selector.selectAll();
		// Walks backwards so that removing an element does not shift the ones still to be visited.
		// Elements of the other sketch kind are dropped from the select-all result.
		for (int i = selection.size() - 1; i >= 0; i--) {
			Element e = selection.get(i);
			if ((!e.isSketch()) && sketchOnly) {
				selection.remove(e);
				continue;
			}
			if ((e.isSketch()) && !sketchOnly) {
				selection.remove(e);
			}
		}
		selector.refresh(true);
	}

	private void clearSelection() {
		frame.clear();
		selection.clear();
	}

	private boolean matches(Element e) {
		if (e == null)
			return false;
		if (e.isHidden())
			return false;
		if ((e.isSketch()) && sketchOnly)
			return true;
		if ((!e.isSketch()) && !sketchOnly)
			return true;
		return false;
	}

	/**
	 * Each search replaces pending, keeps only the elements that pass matches, then reloads the
	 * frame.
	 */
	private void selectByName(String name) {
		pending.clear();
		ElementRecord[] recs = lookup.byName(name);
		for (int i = 0; i < recs.length; i++) {
			ElementRecord r = recs[i];
			// An id that is not in the element cache yields null, which matches rejects.
			Element e = elements.find(r.id());
			if (matches(e))
				pending.add(e, false);
		}
		frame.reload();
		frame.setSelectable(false);
	}

	private void selectByLabel(String label) {
		pending.clear();
		ElementRecord[] recs = lookup.byLabel(label);
		for (int i = 0; i < recs.length; i++) {
			ElementRecord r = recs[i];
			Element e = elements.find(r.id());
			if (matches(e))
				pending.add(e, false);
		}
		frame.reload();
		frame.setSelectable(false);
	}

	private void selectBySymbol(String sym) {
		pending.clear();
		for (int i = 0; i < elements.count(); i++) {
			Element e = elements.get(i);
			// An element qualifies when its label occurs inside the typed text, not the reverse.
			// Typing "AB" matches the labels "A", "B" and "AB".
			if (matches(e) && sym.indexOf(e.label) != -1)
				pending.add(e, false);
		}
		frame.reload();
		frame.setSelectable(false);
	}

	private void selectByColor(Color clr) {
		pending.clear();
		for (int i = 0; i < elements.count(); i++) {
			Element e = elements.get(i);
			if (matches(e)) {
				Color fill = document.colorScheme().colorOf(e);
				if (fill.equals(clr))
					pending.add(e, false);
			}
		}
		frame.reload();
		frame.setSelectable(false);
	}

	@Override
	public void press(PointerEvent evt) {
		super.press(evt);
		if (evt.isCancelled())
			return;
		if (isBusy())
			return;
		// A press on empty space, or on an element with no symbol record, does nothing.
		Element elem = elements.findAt(evt.point());
		if (elem == null)
			return;
		ElementRecord rec = lookup.bySymbol(elem.typeId());
		if (rec == null)
			return;
		labelEditor.addLabel(elem.label, rec.label(), rec.value(), document.colorScheme().colorOf(elem));
	}

	@Override
	public void onChange(ChangeEvent2 evt) {
		super.onChange(evt);
		// Only while active are the cache and both selections rebound to the layer and refreshed
		// on a change.
		if (!active())
			return;
		elements.loadLayer(layer);
		selection.attachLayer(layer);
		selection.refresh();
		pending.attachLayer(layer);
		pending.refresh();
		frame.reload();
		frame.setSelectable(false);
	}

	@Override
	public void handleCommand(ToolCommand cmd) {
		// Names are tested in order, and any name not listed here goes to the parent.
		if (cmd.name() == "All") {
			selectAll();
		} else if (cmd.name() == "NameTyped") {
			selectByName(cmd.text());
		} else if (cmd.name() == "ColorPicked") {
			selectByColor((Color) cmd.value());
		} else if (cmd.name() == "LabelTyped") {
			selectByLabel(cmd.text());
		} else if (cmd.name() == "SymbolTyped") {
			selectBySymbol(cmd.text());
		} else if (cmd.name() == "Include") {
			includeSelection();
		} else if (cmd.name() == "Exclude") {
			excludeSelection();
		} else if (cmd.name() == "None") {
			clearSelection();
		} else if (cmd.name() == "SketchOnly") {
			setSketchOnly(cmd.flag());
		} else if (cmd.name() == "Accept") {
			accept();
		} else {
			super.handleCommand(cmd);
		}
	}

	@Override
	public boolean activate() {
		if (!super.activate())
			return false;
		labelEditor = new LabelEditor(toolManager);
		openEditor(labelEditor, Messages.get("tools.ProfileSelTool.13"));
		elements.loadLayer(layer);
		lookup.load();
		lookup.reset();
		frame.setVisible(true);
		frame.setSelectable(false);
		// The main selection is locked while pending stays unlocked.
		selection.setLocked(true);
		selection.setAllowSketch(true);
		pending.setLocked(false);
		labelEditor.setColors(collectColors());
		setSelectable(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		toolManager.setActiveTool("ProfileSelectionTool");
		labelEditor.show();
		selector.selection.refresh();
		return true;
	}

	@Override
	public void deactivate() {
		selector.reset();
		selector.refresh(true);
		clearState();
		super.deactivate();
		// After the parent deactivation, the selector is prepared again and the selection is
		// locked with sketches allowed.
		selector.prepare();
		selection.setLocked(true);
		selection.setAllowSketch(true);
	}
}
