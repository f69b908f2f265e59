/*
 * Draws a regular polygon from two presses. The first press places a fixed center handle, and the
 * second sets a rim point, after which the polyline is rebuilt, committed and finished.
 * buildPolygon places the vertices, rebuildPolygon reconciles them with the editor's count and
 * interval settings, and paint shows the radius line plus a guide circle. The PolygonEditor
 * created in activate must exist before any polygon is built.
 */
package app.tools;

import app.editor.SketchTool;

import panels.PolygonEditor;

import commands.ToolCommand;

import commands.PolygonSettings;

import shapes.Circle;
import shapes.Outline;

import doc.Document;
import doc.PaintContext;

import geom.Interval;
import geom.Vector2;

import core.AppContext;
import core.Messages;

import stage.PointerEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class PolygonTool extends SketchTool {
	private PolygonEditor editor;
	/**
	 * Number of polygon vertices. It is taken from the editor on activation and replaced by the
	 * DataPoints command.
	 */
	private int sides = 5;

	private double fullCircle = Math.PI * 2;
	/**
	 * Handle placed by the first press. drawGuide uses it as the center of the guide circle.
	 */
	private Circle center = null;

	public PolygonTool(Document doc, AppContext ctx) {
		super("PolygonTool", doc, ctx);
		setIcon(ctx.resources().loadIcon("polygonTool.png"));
		description = Messages.get("tools.PolygonTool.2");
		setToolTipText(Messages.get("tools.PolygonTool.3"));
	}

	/**
	 * Builds a regular polygon of 'sides' vertices around handle 0. The closing vertex repeats the
	 * first one, so the polyline holds sides + 1 points. A count value of -1 means the radius
	 * is the distance from handle 0 to handle 1.
	 */
	private void buildPolygon(int count, float intervalValue) {
		Vector2 origin = handles.get(0);
		Vector2 edgeVec = origin.subtract(handles.get(1));
		double xOffset = edgeVec.x;
		double yOffset = edgeVec.y;

		double radius;
		if (count != -1) {
			// The radius comes from a circumference of count × intervalValue divided by 2π.
			// For example, 10 × 6.283 gives a radius of about 10.
			radius = (count * intervalValue) / fullCircle;
		} else {
			radius = origin.distance(handles.get(1));
		}

		// With first-on-top, the start angle π puts the first vertex at (0, -radius) from the
		// center. Otherwise atan2 of the handle-0 minus handle-1 vector, less π, points the first
		// vertex toward handle 1.
		double startOffset;
		if (editor.isFirstOnTop()) {
			startOffset = Math.PI;
		} else {
			startOffset = Math.atan2(xOffset, yOffset) - Math.PI;
		}

		polyline.clear();
		int steps = sides;
		// Vertex s sits at angle 2π·s/sides plus the start offset. With 4 sides and offset π, the
		// angles are π, 1.5π, 2π, 2.5π and 3π.
		for (int s = 0; s <= steps; s++) {
			double angle = fullCircle * s / steps + startOffset;
			float px = origin.x + (float) (Math.sin(angle) * radius);
			float py = origin.y + (float) (Math.cos(angle) * radius);
			Vector2 pt = new Vector2(px, py);
			polyline.add(pt);
		}
	}

	private void resetPolygon() {
		buildPolygon(-1, 0.0F);
	}

	@Override
	public void rebuildPolygon() {
		// Runs only once both handles exist.
		if (handles.count(1) == 2) {
			PolygonSettings ps = editor.settings;
			int count;
			float intervalValue;
			// There are four cases. If both count and end are set, the polygon is built from them.
			// With count only, the interval is read at count + 1 from the polygon sized by the
			// handles. With end only, or with neither, the index of the interval is looked up (the
			// interval comes from the settings or the document default) and 1 is subtracted.
			if ((ps.hasCount()) & (ps.hasEnd())) {
				count = ps.startIndex();
				intervalValue = viewport.toModelLength(ps.startValue());
				buildPolygon(count, intervalValue);
			} else if ((ps.hasCount()) & (!ps.hasEnd())) {
				resetPolygon();
				count = ps.startIndex();
				intervalValue = polyline.valueAt(count + 1);
			} else if ((!ps.hasCount()) & (ps.hasEnd())) {
				resetPolygon();
				intervalValue = viewport.toModelLength(ps.startValue());
				count = polyline.indexOf(intervalValue) - 1;
			} else {
				resetPolygon();
				intervalValue = document.defaultInterval();
				count = polyline.indexOf(intervalValue) - 1;
			}
			// Full-circle mode inserts an Interval whose offset is half its value, instead of the
			// plain value.
			if (editor.isFullCircle()) {
				Interval iv = new Interval(intervalValue);
				iv.offset = intervalValue / 2.0F;
				polyline.insert(count, iv, 1);
			} else {
				polyline.insert(count, intervalValue, 1);
			}
			// Derived values are written back into the settings. The end value is converted to
			// screen length from the polyline's last index.
			if (!ps.hasCount())
				ps.setCount(count);
			if (!ps.hasEnd())
				ps.setStartValue(viewport.toScreenLength(polyline.lastIndex()));
			super.rebuildPolygon();
		}
	}

	/**
	 * Approximates the circle through edgePoint with 100 straight segments. Step 0 draws nothing
	 * because there is no earlier point to join yet.
	 */
	private void drawGuide(Graphics g, Vector2 edgePoint) {
		g.setColor(Color.lightGray);
		float radius = center.distance(edgePoint);
		int steps = 100;
		Point p1 = new Point(0, 0);
		for (int s = 0; s <= steps; s++) {
			double angle = fullCircle * s / steps;
			Vector2 pt = new Vector2(center.x + Math.sin(angle) * radius, center.y + Math.cos(angle) * radius);
			Point p2 = viewport.toScreen(pt);
			if (s > 0)
				g.drawLine(p2.x, p2.y, p1.x, p1.y);
			p1 = p2;
		}
	}

	@Override
	public void paint(PaintContext ctx) {
		// Nothing is painted until both handles exist. The helper line and guide appear only while
		// the tool is active and not suspended.
		if (handles.count(1) != 2)
			return;
		super.paint(ctx);
		if (active() && !isSuspended()) {
			Graphics dc = ctx.graphics();
			dc.setColor(Color.lightGray);
			Point p1 = handles.get(0).toScreen();
			Point p2 = handles.get(1).toScreen();
			dc.drawLine(p1.x, p1.y, p2.x, p2.y);
			drawGuide(dc, handles.get(1));
		}
	}

	@Override
	public void press(PointerEvent evt) {
		super.press(evt);
		if (evt.isCancelled())
			return;
		if (isBusy())
			return;
		// The first press fixes and shows the center. The second hides it, adds the rim handle,
		// builds and commits the polygon and ends the edit. Later presses pass an outline of kind
		// 4 to handleShape.
		if (handles.count(1) == 0) {
			center = handles.add(evt.getX(), evt.getY());
			center.setFixed(true);
			center.setVisible(true);
		} else if (handles.count(1) == 1) {
			center.setFixed(false);
			center.setVisible(false);
			handles.add(evt.getX(), evt.getY());
			rebuildPolygon();
			commitStep();
			finishEdit();
		} else if (activeShape != null && activeShape.kind() == 4) {
			handleShape((Outline) activeShape);
		}
	}

	@Override
	public void handleCommand(ToolCommand cmd) {
		// All three commands rebuild the polygon; only DataPoints changes the side count first.
		if (cmd.name() == "DataPoints") {
			sides = cmd.intValue();
			rebuildPolygon();
		} else if (cmd.name() == "OffsetInterval") {
			rebuildPolygon();
		} else if (cmd.name() == "FirstOnTop") {
			rebuildPolygon();
		} else {
			super.handleCommand(cmd);
		}
	}

	@Override
	public boolean activate() {
		if (!super.activate())
			return false;
		editor = new PolygonEditor(toolManager);
		handles.setAllowSketch(true);
		elements.setAllowHidden(true, false);
		sides = editor.sides();
		// A locked document forces a width of 2, a dirty handle resets the editor, and otherwise
		// the count starts from the selection size.
		if (document.isLocked()) {
			editor.settings.setWidth(2.0F);
			editor.settings.apply();
			editor.settings.markDirty();
		} else if (anyHandleDirty()) {
			editor.reset();
		} else {
			editor.settings.setCount(selector.selection.size());
			editor.settings.sync();
			editor.sync();
		}
		openEditor(editor, Messages.get("tools.PolygonTool.8"));
		editor.start();
		setSelectable(true);
		setDimOthers(context.preferences().readBoolean("AllTools", "DimOthers", false));
		return true;
	}

	@Override
	public void deactivate() {
		editor.close();
		super.deactivate();
	}

	@Override
	public void accept() {
		if (!active())
			return;
		// Elements are added from the editor's action only when a handle is dirty, and this
		// happens before the parent accepts.
		if (anyHandleDirty())
			elements.add(editor.action.count(), editor.action.factor());
		super.accept();
	}
}
