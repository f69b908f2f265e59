package stage;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

import doc.Document;
import events.ChangeEvent2;
import geom.Vector2;
import graphics.Canvas;
import model.Element;
import model.ProjectModel;
import sheet.Sheet;
import visibility.ViewMode;

/**
 * The stage: draws the project's sheet and the document's elements through its viewport, with
 * the display options the stage window switches, the highlight and the measure tape.
 */
public class StageCanvas extends Canvas
    {
    // Zoom levels run 0..MAX_ZOOM; each level is 1.25 times the one below, DEFAULT_ZOOM shows
    // BASE_SCALE pixels per stage unit.
    static final int MAX_ZOOM = 10;
    static final int DEFAULT_ZOOM = 2;
    static final float BASE_SCALE = 8.f;
    // Element kinds drawn only while props or text are shown.
    static final int PROP = Element.PROP;
    static final int TEXT = Element.TEXT;

    // Every change of the view repaints the canvas.
    public final Viewport viewport = new Viewport()
	{
	// Each override calls the base first, so the repaint draws the new view.
	@Override public void setOrigin(float x, float y) { super.setOrigin(x, y); repaint(); }
	@Override public void panTo(float x, float y) { super.panTo(x, y); repaint(); }
	@Override public void stepZoom(int step) { super.stepZoom(step); repaint(); }
	// The drawing counts as zoomed in above the default scale; the pointer tool then hits closer.
	@Override public void setScale(float x, float y) { super.setScale(x, y); document.zoomed = x > BASE_SCALE; }
	};
    /**
     * Screen points of the measure tape; the tape is drawn only while both are set.
     */
    public Point anchor;
    public Point cursorPoint;
    /** Paints the active tool's handles and rubber band over the stage. */
    public java.util.function.Consumer<Graphics> overlay;

    final Document document;
    final ProjectModel project;
    boolean showPaths, showStride, showFacing, symbolDots, flash, names, notes, labelNames, labelNotes;
    boolean showProps = true, showLabels = true, showText = true, showSecondary = true;
    /**
     * -1 means no highlight. The indexes count every element in the paint list, hidden ones too.
     */
    int pointSize = 4, dotsSize = 7, labelTable = -1, highlight1 = -1, highlight2 = -1;
    int mode = ChangeEvent2.DEFAULT_MODE, zoomLevel;
    Color pointColor = Color.black;
    ViewMode viewMode = ViewMode.Everybody;
    private BufferedWriter dumpWriter;

    public StageCanvas(Document document, ProjectModel project)
	{
	this.document = document;
	this.project = project;
	// Must follow the document assignment, because the viewport's setScale writes document.zoomed.
	setZoomScale(DEFAULT_ZOOM);
	}

    public void setShowPaths(boolean on) { showPaths = on; repaint(); }
    public void setShowStride(boolean on) { showStride = on; repaint(); }
    public void setShowProps(boolean on) { showProps = on; repaint(); }
    public void setShowFacing(boolean on) { showFacing = on; repaint(); }
    public void setShowLabels(boolean on) { showLabels = on; repaint(); }
    public void setShowSecondary(boolean on) { showSecondary = on; repaint(); }
    public void setShowText(boolean on) { showText = on; repaint(); }
    public void setSymbolDots(boolean on) { symbolDots = on; repaint(); }
    public void setFlash(boolean on) { flash = on; repaint(); }
    public void setViewMode(ViewMode mode) { viewMode = mode; repaint(); }

    // The layer a mode shows: locations the performers, visuals the props and texts, labels the
    // performers the cast names.
    boolean shows(Element e)
	{
	switch(viewMode)
	    {
	    // Only-locations and only-visuals split on kind 0, so every element lies in exactly one of
	    // the two.
	    case OnlyLocations: return e.kind == 0;
	    case OnlyVisuals: return e.kind != 0;
	    // Matches by id against the project's elements; an element with no named match is not
	    // drawn.
	    case OnlyLabels: return project.getElements().stream().anyMatch(r -> r.getId() == e.id && r.isNamed());
	    default: return true;
	    }
	}

    public void setSecondaryStyle(int pointSize, Color pointColor, int dotsSize, boolean names,
	    boolean notes)
	{
	this.pointSize = pointSize;
	this.pointColor = pointColor;
	this.dotsSize = dotsSize;
	this.names = names;
	this.notes = notes;
	repaint();
	}

    public void setLabelState(int tableId, boolean nameFlag, boolean noteFlag)
	{
	labelTable = tableId;
	labelNames = nameFlag;
	labelNotes = noteFlag;
	dump("Label=" + tableId + "," + nameFlag + "," + noteFlag);
	repaint();
	}

    // Highlights the elements at these indexes; -1 for none.
    public void setHighlight(int index1, int index2)
	{
	highlight1 = index1;
	highlight2 = index2;
	dump("Highlight=" + index1 + "," + index2);
	repaint();
	}

    public void setMode(int mode) { this.mode = mode; repaint(); }
    public int getMode() { return mode; }
    public int getZoomLevel() { return zoomLevel; }

    // Goes to the zoom level, bounded to 0..MAX_ZOOM; false when that is the current level.
    public boolean adjustZoom(int level)
	{
	// -3 becomes 0 and 12 becomes 10. On false nothing is set and nothing repaints.
	level = Math.max(0, Math.min(level, MAX_ZOOM));
	if(level == zoomLevel)
	    return false;
	setZoomScale(level);
	return true;
	}

    // Sets the zoom level, bounded to 0..MAX_ZOOM, and the viewport scale of that level.
    public void setZoomScale(int level)
	{
	zoomLevel = Math.max(0, Math.min(level, MAX_ZOOM));
	// Level 2 gives 8 pixels a unit, level 3 gives 10, level 0 about 5.12 and level 10 about 47.7.
	float scale = BASE_SCALE * (float)Math.pow(1.25, zoomLevel - DEFAULT_ZOOM);
	viewport.setScale(scale, scale);
	repaint();
	}

    public void applyView(float zoom, float x, float y)
	{
	// The zoom is rounded to a whole level: 2.6 gives level 3, which is 10 pixels a unit.
	setZoomScale(Math.round(zoom));
	viewport.setOrigin(x, y);
	dump("View=" + zoom + "," + x + "," + y);
	}

    public void refreshGuide() { repaint(); }

    public void clearMeasure()
	{
	anchor = null;
	cursorPoint = null;
	repaint();
	}

    // The edit lines go to this writer from now on; the previous writer is closed.
    public void setDumpWriter(BufferedWriter writer) throws IOException
	{
	// The new writer is in place before the old one closes, so a failed close still leaves it
	// installed. Passing null only closes the old writer.
	BufferedWriter old = dumpWriter;
	dumpWriter = writer;
	if(old != null)
	    old.close();
	}

    private void dump(String line)
	{
	if(dumpWriter == null)
	    return;
	try
	    {
	    dumpWriter.write(line);
	    dumpWriter.newLine();
	    // Flushed after every line, so the output is complete even if the writer is never closed.
	    dumpWriter.flush();
	    }
	catch(IOException e)
	    {
	    // After one failed write, nothing more is written until a new writer is set.
	    dumpWriter = null;
	    }
	}

    @Override
    protected void paintComponent(Graphics g0)
	{
	super.paintComponent(g0);
	// Draws on a copy, so the hints and stroke set here do not carry over to other painting; the
	// copy is disposed at the end.
	Graphics2D g = (Graphics2D)g0.create();
	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	if(mode == ChangeEvent2.ALT_MODE)
	    {
	    g.setColor(new Color(255, 250, 225));
	    g.fillRect(0, 0, getWidth(), getHeight());
	    }
	// The sheet is drawn first, so the elements lie over it.
	Sheet sheet = project.getSheet();
	if(sheet != null)
	    {
	    g.setColor(Color.lightGray);
	    sheet.paint(g, viewport);
	    }
	List<Element> list = document.getElementsForPaint();
	// Holds the previous element that was drawn. Skipped elements do not break the chain, so a
	// path joins across them.
	Element last = null;
	for(int i = 0; i < list.size(); i++)
	    {
	    Element e = list.get(i);
	    if(e.hidden || (e.kind == PROP && !showProps) || (e.kind == TEXT && !showText) || !shows(e))
		continue;
	    Point p = viewport.toScreen(e.position);
	    if(last != null)
		paintStep(g, viewport.toScreen(last.position), p, last.position.distanceTo(e.position));
	    last = e;
	    // A dot's radius is half its size, so size 7 gives 3 by integer division. Outline symbols
	    // use a fixed radius of 6.
	    int r = symbolDots ? dotsSize / 2 : 6;
	    // The selection frame sits 2 pixels outside the symbol.
	    if(document.selections().selection.find(e) != null)
		{
		g.setColor(Color.blue);
		g.drawRect(p.x - r - 2, p.y - r - 2, 2 * r + 4, 2 * r + 4);
		}
	    g.setColor(e.color == null ? Color.black : e.color);
	    if(symbolDots)
		g.fillOval(p.x - r, p.y - r, 2 * r, 2 * r);
	    else
		{
		g.drawOval(p.x - r, p.y - r, 2 * r, 2 * r);
		if(showSecondary)
		    {
		    g.setColor(pointColor);
		    g.fillOval(p.x - pointSize / 2, p.y - pointSize / 2, pointSize, pointSize);
		    }
		}
	    // Compared with i, the index in the full list and not among the drawn elements.
	    if(i == highlight1 || i == highlight2)
		{
		g.setColor(Color.orange);
		if(flash)
		    g.fillOval(p.x - r - 3, p.y - r - 3, 2 * r + 6, 2 * r + 6);
		g.drawOval(p.x - r - 4, p.y - r - 4, 2 * r + 8, 2 * r + 8);
		}
	    String text = showLabels ? e.label : null;
	    // With names on, the key follows the label after a space ("A" and key 12 give "A 12"), or
	    // stands alone when there is no label.
	    if(names || labelNames)
		text = (text == null ? "" : text + " ") + e.key;
	    if(text != null)
		{
		g.setColor(Color.darkGray);
		g.drawString(text, p.x + r + 2, p.y - r);
		}
	    }
	// The length is measured between the world points and shown to two decimals.
	if(anchor != null && cursorPoint != null)
	    {
	    g.setColor(Color.red);
	    g.setStroke(new BasicStroke(2));
	    g.drawLine(anchor.x, anchor.y, cursorPoint.x, cursorPoint.y);
	    float length = viewport.toWorld(anchor).distanceTo(viewport.toWorld(cursorPoint));
	    g.drawString(String.format("%.2f", length), cursorPoint.x + 6, cursorPoint.y - 6);
	    }
	// The tool overlay is drawn last, over the elements and the tape.
	if(overlay != null)
	    overlay.accept(g);
	g.dispose();
	}

    // Between two elements in order: the path, the stride size and the facing tick.
    private void paintStep(Graphics2D g, Point a, Point b, float stride)
	{
	g.setColor(Color.gray);
	if(showPaths)
	    g.drawLine(a.x, a.y, b.x, b.y);
	if(showStride)
	    g.drawString(String.format("%.1f", stride), (a.x + b.x) / 2, (a.y + b.y) / 2);
	// The tick runs 10 pixels on past b in the direction of the step. From (0,0) to (30,40), d is
	// 50 and the tick ends at (36,48). A zero step draws no tick and so avoids dividing by zero.
	double d = a.distance(b);
	if(showFacing && d > 0)
	    g.drawLine(b.x, b.y, (int)Math.round(b.x + 10 * (b.x - a.x) / d),
		    (int)Math.round(b.y + 10 * (b.y - a.y) / d));
	}
    }
