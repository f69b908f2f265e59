/*
 * Drives the editing tools through the tool manager as a user would: each test lays out pages of
 * performers at world coordinates, registers a tool, activates it by name, and sends press, drag
 * and release events or named tool commands. It then checks the document's selection, performer
 * positions, undo history, status text and the Swing controls in the tool's editor. The helpers
 * share one viewport, because world points are turned into screen points through the same viewport
 * the manager reads them back with.
 */
package app.editor;

import static org.junit.jupiter.api.Assertions.*;

import app.tools.PointerTool;
import app.tools.PolygonTool;
import app.tools.ProfileSelectionTool;
import commands.ToolCommand;
import core.AppContext;
import doc.Document;
import doc.ElementList;
import geom.Vector2;
import model.Element;
import model.ProjectModel;
import settings.SettingsStore;
import stage.PointerEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolsTest {
   /**
    * JUnit gives each test its own temporary folder, so the settings file written in setUp never
    * carries over between tests.
    */
   @TempDir Path dir;
   Document doc;
   AppContext ctx;
   ToolManager tm;
   final JPanel src = new JPanel();
   /**
    * Extended modifier masks, passed as the modifiers of every mouse event built in ev.
    */
   static final int SHIFT = InputEvent.SHIFT_DOWN_MASK, CTRL = InputEvent.CTRL_DOWN_MASK;

   @BeforeEach
   void setUp() {
      // Each test gets a fresh project, settings file, context and tool manager, so selections,
      // history and registered tools start empty.
      ProjectModel project = new ProjectModel();
      doc = project.getDocument();
      SettingsStore s = new SettingsStore(dir.resolve("settings.ini").toString());
      ctx = new AppContext(null, project, new history.Document(project, s), s);
      tm = ctx.getToolManager();
   }

   /**
    * Coordinates come in x, y pairs, and element n gets id n and label "A" plus n; page(0, 0, 3,
    * 0) makes id 1 at (0, 0) and id 2 at (3, 0). Each call appends a page, so the first call
    * builds page 0.
    */
   ElementList page(float... xy) {
      ElementList p = new ElementList(doc);
      for (int i = 0; i < xy.length; i += 2) p.add(new Element(i / 2 + 1, "A" + (i / 2 + 1), new Vector2(xy[i], xy[i + 1])));
      doc.pages.add(p);
      return p;
   }

   /**
    * Every event is a MOUSE_PRESSED with click count 1; which tool manager method receives it
    * decides whether it acts as a press, a drag or a release.
    */
   PointerEvent ev(float x, float y, int mods) {
      Point p = tm.viewport.toScreen(new Vector2(x, y));
      return new PointerEvent(src, new MouseEvent(src, MouseEvent.MOUSE_PRESSED, 0, mods, p.x, p.y, 1, false), tm.viewport);
   }

   void click(float x, float y, int mods) {
      tm.press(ev(x, y, mods));
      tm.release(ev(x, y, mods));
   }

   /**
    * The drag passes through the midpoint, so the tool sees two drag steps; drag(-1, -1, 7, 1, 0)
    * sends drags at (3, 0) and then (7, 1).
    */
   void drag(float x0, float y0, float x1, float y1, int mods) {
      tm.press(ev(x0, y0, mods));
      tm.drag(ev((x0 + x1) / 2, (y0 + y1) / 2, mods));
      tm.drag(ev(x1, y1, mods));
      tm.release(ev(x1, y1, mods));
   }

   /**
    * Keeps the list's order, so the assertions also check the order of the selection.
    */
   List<Long> ids(List<Element> list) {
      List<Long> r = new ArrayList<>();
      for (Element e : list) r.add(e.id());
      return r;
   }

   <T> List<T> find(Container c, Class<T> type) {
      List<T> r = new ArrayList<>();
      for (Component k : c.getComponents()) {
         if (type.isInstance(k)) r.add(type.cast(k));
         if (k instanceof Container) r.addAll(find((Container) k, type));
      }
      return r;
   }

   void assertAt(float x, float y, Vector2 p) {
      assertEquals(x, p.x, 1e-3);
      assertEquals(y, p.y, 1e-3);
   }

   @Test
   void pointerToolSelectsByClickAndBox() {
      // Three performers lie on the x axis at 0, 3 and 7, and a fourth lies far away at (20, 20).
      page(0, 0, 3, 0, 7, 0, 20, 20);
      PointerTool pt = new PointerTool(doc, ctx);
      tm.add(pt);
      tm.setActiveTool("PointerTool");
      List<Element> sel = doc.selections().selection;
      // A click half a unit from performer 1 selects it alone.
      click(0.5f, 0, 0);
      assertEquals(List.of(1L), ids(sel));
      // Shift and Ctrl both add to the selection.
      click(3, 0.7f, SHIFT);
      click(7, 0, CTRL);
      assertEquals(List.of(1L, 2L, 3L), ids(sel));
      // A Ctrl click on a performer that is already selected removes it again.
      click(3, 0, CTRL);
      assertEquals(List.of(1L, 3L), ids(sel));
      // A click on empty ground clears the selection and leaves no status text.
      click(10, 10, 0);
      assertTrue(sel.isEmpty());
      assertNull(ctx.getStatusBar().getText());
      // the element on the box's edge at x = 7 is not inside it
      drag(-1, -1, 7, 1, 0);
      assertEquals(List.of(1L, 2L), ids(sel));
      click(10, 10, 0);
      // Dragging right to left from x = 8 covers all three performers on the axis, because 7 now
      // lies inside the box.
      drag(8, 1, -1, -1, 0);
      assertEquals(List.of(1L, 2L, 3L), ids(sel));
      // The gaps between the sorted positions 0, 3 and 7 are 3 and 4, so the total is 7 and the
      // average over two gaps is 3.5.
      assertEquals(7f, doc.totalSpacing, 1e-4);
      assertEquals(3.5f, doc.averageSpacing, 1e-4);
      assertEquals("Average spacing 3.50, total spacing 7.00", ctx.getStatusBar().getText());
      // A double click, sent straight to the tool's own mouse handler, selects all four performers
      // on the page.
      pt.onMouse(new MouseEvent(pt, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 2, false));
      assertEquals(4, sel.size());
   }

   @Test
   void fastEditMovesSelectionWithFalloffAndUndoes() {
      // Two pages hold the same two performers, so moves on page 0 can be compared with what
      // happens on page 1.
      page(0, 0, 4, 2);
      page(0, 0, 4, 2);
      // The history starts empty, so the single undo below has only the drag to take back.
      ctx.getHistory().reset(null);
      // A one-element array, because the anonymous listener cannot change a plain local variable.
      int[] layouts = { 0 };
      doc.getProject().addModelListener(new model.ModelListener() {
         @Override
         public void layoutChanged(model.ModelEvent e) {
            layouts[0]++;
         }
      });
      tm.add(new PointerTool(doc, ctx));
      tm.setActiveTool("PointerTool");
      tm.setFastEdit(true);
      click(0, 0, 0);
      click(4, 2, SHIFT);
      // A Shift drag from (0, 0) to (2, 2) moves the whole selection on page 0 by (2, 2).
      tm.press(ev(0, 0, SHIFT));
      tm.drag(ev(1, 1, SHIFT));
      tm.drag(ev(2, 2, SHIFT));
      tm.release(ev(2, 2, SHIFT));
      assertAt(2, 2, doc.pages.get(0).find(1).position);
      assertAt(6, 4, doc.pages.get(0).find(2).position);
      // On the next page performer 1 moves only half as far, to (1, 1).
      assertAt(1, 1, doc.pages.get(1).find(1).position);
      assertTrue(doc.getProject().modified);
      ctx.getHistory().undo();
      // One undo takes back the whole drag, and nothing else is left to undo.
      assertFalse(ctx.getHistory().canUndo(), "the presses left no entries of their own");
      assertEquals(2, layouts[0], "the drag and the undo changed the project's layout");
      assertAt(0, 0, doc.pages.get(0).find(1).position);
      assertAt(0, 0, doc.pages.get(1).find(1).position);
      // after the undo a plain click finds the performer where it is again
      tm.setFastEdit(false);
      // Uses fast edit off, so the click is a plain selection at performer 2's restored position.
      click(4, 2, 0);
      assertEquals(List.of(2L), ids(doc.selections().selection));
      // The selection must hold the page's own element object, not a copy.
      assertSame(doc.pages.get(0).find(2), doc.selections().selection.get(0));
   }

   @Test
   void cornerDragKeepsTheBoxRectangularAndHandlesFollowTheHandleSizeSetting() {
      // The two selected performers span a box from (0, 0) to (4, 2).
      ElementList p = page(0, 0, 4, 2);
      page(0, 0); // the next page lacks performer 2
      tm.add(new PointerTool(doc, ctx));
      tm.setActiveTool("PointerTool");
      tm.setFastEdit(true);
      click(0, 0, 0);
      click(4, 2, SHIFT);
      // The handle size is read from the settings when painting, so it is set just before paint.
      ctx.getSettings().setInt("EditHandleSize", 30);
      BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
      tm.paint(image.getGraphics());
      // the corner at (40, 20) is drawn 30 px wide, and a press 12 px off it takes it
      assertNotEquals(0, image.getRGB(55, 20));
      // The press lands 1.2 units from box corner (4, 0). Dragging that corner to (8, -2) while
      // corner (0, 2) stays put stretches the box to x 0..8 and y -2..2, which sends (0, 0) to (0,
      // -2) and (4, 2) to (8, 2).
      tm.press(ev(5.2f, 0, 0));
      tm.drag(ev(8, -2, 0));
      tm.release(ev(8, -2, 0));
      assertAt(0, -2, p.find(1).position);
      assertAt(8, 2, p.find(2).position);
   }

   @Test
   void projectionAndIntersection() {
      ShapeEditor se = new PointerTool(doc, ctx);
      // The diagonals of the square from (0, 0) to (2, 2) cross at its centre.
      assertAt(1, 1, se.intersection(new Vector2(0, 0), new Vector2(2, 2), new Vector2(0, 2), new Vector2(2, 0)));
      // Projecting onto a horizontal segment keeps x and sets y to the segment's y; the next line
      // does the same for a vertical segment.
      assertAt(1, 0, new Projection(se, new Vector2(0, 0), new Vector2(4, 0), new Vector2(1, 5)).point());
      assertAt(0, 2, new Projection(se, new Vector2(0, 0), new Vector2(0, 4), new Vector2(9, 2)).point());
      // (0, 4) onto the line from (0, 0) to (4, 4) gives t = 16 / 32 = 0.5, which is (2, 2).
      assertAt(2, 2, new Projection(se, new Vector2(0, 0), new Vector2(4, 4), new Vector2(0, 4)).point());
      // A segment whose two ends are both (3, 3) projects every point to (3, 3).
      assertAt(3, 3, new Projection(se, new Vector2(3, 3), new Vector2(3, 3), new Vector2(9, 2)).point());
   }

   @Test
   void polygonToolPlacesPerformers() {
      // Three performers far from the polygon are all selected, and the polygon places them.
      ElementList p = page(20, 20, 21, 20, 22, 20);
      for (Element e : p) doc.selections().selection.add(e, false);
      doc.selections().selection.refresh();
      PolygonTool tool = new PolygonTool(doc, ctx);
      tm.add(tool);
      tm.setActiveTool("PolygonTool");
      // The first press sets the centre and the second sets a vertex 5 units away; the outline
      // then has 6 points, all at radius 5, with selected performer 1 placed at vertex 0.
      tm.press(ev(0, 0, 0));
      tm.press(ev(0, 5, 0));
      assertEquals(6, tool.polyline.points.size());
      assertAt(0, 5, tool.polyline.points.get(0));
      assertAt(0, 5, p.find(1).position);
      for (Vector2 v : tool.polyline.points) assertEquals(5, v.distanceTo(new Vector2()), 1e-3);
      // ten data points at an interval of 2 pi give a radius of 10; first on top puts vertex 0 at -y
      Container ed = (Container) tm.editorHost.getComponent(0);
      // Per the comment above, the second spinner is the data point count; its index depends on
      // the order find returns.
      find(ed, JSpinner.class).get(1).setValue(10);
      JTextField interval = find(ed, JTextField.class).get(2);
      interval.setText(String.valueOf((float) (2 * Math.PI)));
      // postActionEvent fires the field's action listeners, as Enter would, so the typed interval
      // is applied.
      interval.postActionEvent();
      find(ed, AbstractButton.class).stream().filter(b -> "First on top".equals(b.getText())).findFirst().get().doClick();
      assertAt(0, -10, tool.polyline.points.get(0));
      assertEquals(10, tool.polyline.spots.size());
      find(ed, AbstractButton.class).stream().filter(b -> "Full circle".equals(b.getText())).findFirst().get().doClick();
      // After Full circle, the first spot lies pi from vertex 0, which is half the 2 pi interval.
      assertEquals(Math.PI, tool.polyline.spots.get(0).distanceTo(tool.polyline.points.get(0)), 1e-3);
      // Accept leaves 10 performers on the page, all within radius 10, and clears the spots.
      tm.command(new ToolCommand("Accept", null));
      assertEquals(10, doc.page().size());
      for (Element e : doc.page()) assertTrue(tool.polyline.spots.isEmpty() && e.position.distanceTo(new Vector2()) <= 10.001f);
   }

   /**
    * Lays out each nested container directly, since the strip is never shown in a window.
    */
   void layout(Container c) {
      c.doLayout();
      for (Component k : c.getComponents()) if (k instanceof Container) layout((Container) k);
   }

   @Test
   void toolEditorsShowEveryControlAndAcceptAddsThePolygon() {
      // Six performers lie in a row; Accept later adds to them.
      page(10, 10, 15, 10, 20, 10, 25, 10, 30, 10, 35, 10);
      PolygonTool tool = new PolygonTool(doc, ctx);
      tm.add(tool);
      tm.add(new ProfileSelectionTool(doc, ctx));
      // the strip that ViewController puts the editors in, above the item table
      JPanel strip = new JPanel(new BorderLayout());
      strip.add(tm.editorHost, BorderLayout.NORTH);
      strip.add(new JPanel());
      // A narrow 260 px strip, so controls that do not fit would fall outside the editor's bounds.
      strip.setSize(260, 600);
      // The profile tool is activated as "ProfileSelTool", not by its class name.
      for (String name : new String[] {"ProfileSelTool", "PolygonTool"}) {
         tm.setActiveTool(name);
         layout(strip);
         Container ed = (Container) tm.editorHost.getComponent(0);
         // Every control of the active editor must lie wholly inside the editor's area.
         for (Component c : ed.getComponents()) assertTrue(new Rectangle(ed.getSize()).contains(c.getBounds()), c.toString());
      }
      // with nobody selected the editor's Accept adds the polygon's performers; the next polygon spreads them evenly
      tm.press(ev(0, 0, 0));
      tm.press(ev(0, 10, 0));
      Container ed = (Container) tm.editorHost.getComponent(0);
      find(ed, AbstractButton.class).stream().filter(b -> "Accept".equals(b.getText())).findFirst().get().doClick();
      // 35 is the 6 performers already there plus 29 added on the polygon, each between 8 and 10
      // from the centre.
      assertEquals(35, doc.page().size());
      for (Element e : doc.page().subList(6, 35)) assertTrue(e.position.distanceTo(new Vector2()) > 8 && e.position.distanceTo(new Vector2()) < 10.001);
      // Switching to the other tool and back comes before the next two presses, which build a new
      // polygon.
      tm.setActiveTool("ProfileSelTool");
      tm.setActiveTool("PolygonTool");
      tm.press(ev(0, 0, 0));
      tm.press(ev(0, 10, 0));
      // The list is read once, so the checks below rely on the tool refilling this same list
      // object.
      List<Vector2> spots = tool.polyline.spots;
      // Spot i and spot n - i lie equally far from the centre, so the spots are spread evenly on
      // both sides of spot 0.
      for (int i = 1; i < spots.size(); i++) assertEquals(spots.get(i).distanceTo(new Vector2()), spots.get(spots.size() - i).distanceTo(new Vector2()), 1e-3);
      // with no count set, the outline's spots give it: a rebuild keeps them
      tm.setActiveTool("ProfileSelTool");
      tm.setActiveTool("PolygonTool");
      tm.press(ev(0, 0, 0));
      tm.press(ev(0, 10, 0));
      int built = spots.size();
      // A rebuild through OffsetInterval must not change how many spots there are.
      tm.command(new ToolCommand("OffsetInterval", null));
      assertEquals(built, spots.size());
   }

   @Test
   void profileSelectionMatchesAndIncludes() {
      // Performer 1 is A1 and red, 2 is B2, 3 is hidden and red, and 4 is A1 and a sketch.
      ElementList p = page(0, 0, 5, 0, 10, 0, 15, 0);
      p.get(0).label = "A1";
      p.get(0).color = Color.red;
      p.get(1).label = "B2";
      p.get(2).hidden = true;
      p.get(2).color = Color.red;
      p.get(3).label = "A1";
      p.get(3).sketch = true;
      // Cast record 2 is named "Lead", so matching by name can be told apart from matching by key.
      doc.getProject().getElements().add(new drill.ElementRecord(2, "Lead"));
      tm.add(new ProfileSelectionTool(doc, ctx));
      tm.setActiveTool("ProfileSelTool");
      List<Element> sel = doc.selections().selection, pending = doc.selections().pending;
      Container ed = (Container) tm.editorHost.getComponent(0);
      assertEquals(2, find(ed, JComboBox.class).get(0).getItemCount());
      // Only performer 1 matches A1: performer 4 has the same label but is a sketch while
      // SketchOnly is off.
      tm.command(new ToolCommand("LabelTyped", "A1"));
      assertEquals(List.of(1L), ids(pending));
      tm.command(new ToolCommand("Include", null));
      // The text xB2y still brings in performer 2, whose label B2 lies inside it.
      tm.command(new ToolCommand("SymbolTyped", "xB2y"));
      tm.command(new ToolCommand("Include", null));
      assertEquals(List.of(1L, 2L), ids(sel));
      // Red matches performer 1 only; performer 3 is also red but hidden.
      tm.command(new ToolCommand("ColorPicked", Color.red));
      assertEquals(List.of(1L), ids(pending));
      tm.command(new ToolCommand("Exclude", null));
      assertEquals(List.of(2L), ids(sel));
      // by name is the cast's name, not the key number
      tm.command(new ToolCommand("NameTyped", "lead"));
      assertEquals(List.of(2L), ids(pending));
      tm.command(new ToolCommand("NameTyped", "2"));
      assertTrue(pending.isEmpty());
      // Turning SketchOnly on empties the current selection.
      tm.command(new ToolCommand("SketchOnly", true));
      assertTrue(sel.isEmpty());
      tm.command(new ToolCommand("LabelTyped", "A1"));
      assertEquals(List.of(4L), ids(pending));
      tm.command(new ToolCommand("All", null));
      assertEquals(List.of(4L), ids(sel));
      // With SketchOnly off, All takes performers 1 and 2 only, leaving out the hidden 3 and the
      // sketch 4.
      tm.command(new ToolCommand("SketchOnly", false));
      tm.command(new ToolCommand("All", null));
      assertEquals(List.of(1L, 2L), ids(sel));
      tm.command(new ToolCommand("None", null));
      assertTrue(sel.isEmpty());
      // A press on performer 2 fills the editor's second and third text fields from that
      // performer.
      tm.press(ev(5, 0, 0));
      assertEquals("B2", find(ed, JTextField.class).get(1).getText());
      assertEquals("Dot", find(ed, JTextField.class).get(2).getText());
   }
}
