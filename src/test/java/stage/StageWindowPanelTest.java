/*
 * Exercises StageWindowPanel, the stage view with its tool and layer buttons, sheet chooser,
 * handle-size slider and StageCanvas. build() sets up a project file named opener.3dj under the
 * temporary folder, a settings store and an AppContext, and builds the panel on the event thread.
 * It adds two StageListeners, a and b, which append what they hear to heard, so tests can check
 * both the order of reports and that each report reaches both listeners. Tests drive the panel by
 * dispatching synthetic mouse events through edt, which runs a step on the event thread and
 * rethrows its failure on the test thread. One test starts the whole program through py3d.Main and
 * finds the panel among the open frames.
 */
package stage;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import core.AppContext;
import events.ChangeEvent2;
import geom.Vector2;
import main.WindowHost;
import model.Element;
import model.ProjectModel;
import project.Availability;
import project.SectionKind;
import settings.SettingsStore;
import visibility.ViewMode;

/**
 * build and the program test set py3d.data, and the extension restores it after each test.
 */
@org.junit.jupiter.api.extension.ExtendWith(testutil.DataFolder.class)
class StageWindowPanelTest
{
    @TempDir Path dir;
    ProjectModel project;
    SettingsStore settings;
    AppContext context;
    StageWindowPanel panel;
    /**
     * Shared by both listeners, so each report appears once prefixed "a" and once prefixed "b".
     */
    final List<String> heard = new ArrayList<>();

    /**
     * Like Runnable but allowed to throw checked exceptions, so test bodies passed to edt can do
     * file IO.
     */
    interface Step { void run() throws Exception; }

    static void edt(Step s) throws Exception
    {
        Exception[] failure = new Exception[1];
        // Errors are kept apart from exceptions so a failing assertion on the event thread fails
        // the test instead of reaching the event thread's uncaught-exception handler.
        Error[] error = new Error[1];
        SwingUtilities.invokeAndWait(() -> {
            try { s.run(); } catch (Exception e) { failure[0] = e; } catch (Error e) { error[0] = e; }
        });
        // At most one of the two is set, since the step stops at its first throw.
        if (error[0] != null) throw error[0];
        if (failure[0] != null) throw failure[0];
    }

    // Built as the main window builds it, with two stage listeners that record what they hear.
    void build() throws Exception
    {
        // Points the data folder at the temporary folder, where the sheet chooser writes
        // sheets.properties.
        System.setProperty("py3d.data", dir.toString());
        project = new ProjectModel();
        // The "shows" folder is not created here; only the save test creates it.
        project.setFileName(dir.resolve("shows").resolve("opener.3dj").toString());
        settings = new SettingsStore(dir.resolve("settings.ini").toString());
        context = new AppContext(null, project, new history.Document(project, settings), settings);
        edt(() -> {
            panel = new StageWindowPanel(new WindowHost(new JFrame()), context, project, project.getDocument());
            for (String name : new String[] { "a", "b" })
                panel.addListener(new StageListener() {
                    @Override public void onPressed(PointerEvent e) { heard.add(name + " pressed " + e.world()); }
                    @Override public void onDragging(PointerEvent e) { heard.add(name + " dragging " + e.anchor); }
                    @Override public void onStageChanged(PointerEvent e) { heard.add(name + " stage"); }
                    @Override public void onSheetChanged(PointerEvent e) { heard.add(name + " sheet " + e.isSheet()); }
                });
        });
    }

    static MouseEvent mouse(Component c, int id, int x, int y, int modifiers)
    {
        // Every synthetic event is a single BUTTON1 event that is never a popup trigger.
        return new MouseEvent(c, id, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1);
    }

    /**
     * Depth-first: a container's children are searched before its later siblings, and the first
     * match is returned, or null when none is found.
     */
    static <T> T find(java.awt.Container c, Class<T> type)
    {
        for (Component k : c.getComponents())
        {
            if (type.isInstance(k)) return type.cast(k);
            T t = k instanceof java.awt.Container ? find((java.awt.Container) k, type) : null;
            if (t != null) return t;
        }
        return null;
    }

    static void click(Component c)
    {
        // dispatchEvent delivers the click to the listeners at once, so the assertions that follow
        // see its effect.
        c.dispatchEvent(mouse(c, MouseEvent.MOUSE_CLICKED, 2, 2, 0));
    }

    /**
     * Exactly one press, one drag and one release, so a drag adds one dragged event.
     */
    void drag(Point from, Point to)
    {
        StageCanvas c = panel.stageCanvas;
        c.dispatchEvent(mouse(c, MouseEvent.MOUSE_PRESSED, from.x, from.y, 0));
        c.dispatchEvent(mouse(c, MouseEvent.MOUSE_DRAGGED, to.x, to.y, 0));
        c.dispatchEvent(mouse(c, MouseEvent.MOUSE_RELEASED, to.x, to.y, 0));
    }

    @Test
    void stageWindowWorksThroughItsButtonsAndCanvas() throws Exception
    {
        build();
        edt(() -> {
            StageCanvas canvas = panel.stageCanvas;
            project.getDocument().getElementsForPaint().add(new Element(1, "A1", new Vector2(3, 4)));
            project.fireProjectChanged();
            // Unmodified, the title shows the name and the path below the temporary folder;
            // modified, it shows only the file name plus ", modified"; read-only, it shows the
            // bare name.
            assertEquals("Opener (shows" + java.io.File.separator + "opener.3dj)", panel.getTitle());
            project.modified = true;
            project.fireProjectChanged();
            assertEquals("Opener (opener.3dj, modified)", panel.getTitle());
            project.readOnly = true;
            project.fireProjectChanged();
            assertEquals("opener", panel.getTitle());

            click(panel.pathsButton);
            assertTrue(canvas.showPaths);
            assertEquals("Show Paths: ON", find(panel, StageGlass.class).message);
            click(panel.pathsButton);
            assertFalse(canvas.showPaths);
            assertEquals("Show Paths: OFF", find(panel, StageGlass.class).message);

            click(panel.handButton);
            // At scale 2, dragging from (100, 50) to (60, 70) moves the pointer by (-40, 20)
            // pixels, so the origin moves by half of that to (-20, 10) and the world origin then
            // lands at (-40, 20) on screen.
            canvas.viewport.setScale(2, 2);
            drag(new Point(100, 50), new Point(60, 70));
            assertEquals(new Point(-20, 10), canvas.viewport.getOrigin());
            assertEquals(new Point(-40, 20), canvas.viewport.toScreen(new geom.Vector2()), "the drawing follows the hand");
            // A Ctrl wheel step of one unit takes the scale from 2 to 2.5.
            canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, InputEvent.CTRL_DOWN_MASK,
                5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
            assertEquals(2.5f, canvas.viewport.getScaleX(), 1e-4);

            click(panel.zoomButton);
            // With the zoom tool on, one click on the canvas sets zoom level 3 and tells the
            // document it is zoomed.
            click(canvas);
            assertEquals(3, canvas.getZoomLevel());
            assertTrue(project.getDocument().isZoomed(), "zoomed in, the pointer tool hits closer");

            click(panel.tapeButton);
            // The tape tool keeps the release point as cursorPoint; the next press turns the tape
            // off and clears the anchor.
            drag(new Point(10, 10), new Point(40, 50));
            assertEquals(new Point(40, 50), canvas.cursorPoint);
            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_PRESSED, 10, 10, 0));
            assertTrue(panel.tapeButton.isOff());
            assertNull(canvas.anchor);

            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_PRESSED, 20, 30, 0));
            String dragging = " dragging java.awt.Point[x=10,y=10]";
            // In order, both listeners hear one stage change, then two dragging reports carrying
            // the tape anchor (10, 10), then the press at (20, 30) in world units once the tools
            // are off.
            assertEquals(List.of("a stage", "b stage", "a" + dragging, "b" + dragging, "a" + dragging, "b" + dragging,
                "a pressed " + canvas.viewport.toWorld(new Point(20, 30)),
                "b pressed " + canvas.viewport.toWorld(new Point(20, 30))), heard);

            // Choosing entry 1 sets the project's sheet, changes the zoom level to 2 and writes
            // the choice to sheets.properties in the data folder.
            find(panel, widgets.SheetChooser.class).setSelectedIndex(1);
            assertEquals("Football Field", project.getSheet().getName());
            assertEquals(2, canvas.getZoomLevel());
            assertTrue(Files.readString(dir.resolve("sheets.properties")).contains("Football Field.sheet"));
            // Entry 0, "<Current Sheet>", leaves the sheet chosen before.
            find(panel, widgets.SheetChooser.class).setSelectedIndex(0);
            assertEquals("Football Field", project.getSheet().getName(), "<Current Sheet> keeps the project's sheet");

            // The slider writes the size both to the settings and to the Display section of the
            // prefs.
            panel.handleSizeSlider.setValue(20);
            assertEquals(20, settings.getInt("EditHandleSize", 0));
            assertEquals(20, settings.getPrefs().readInt("Display", "EditHandleSize", 0));

            click(panel.visualsLayerButton);
            assertTrue(context.getVisibility().isModeActive(ViewMode.OnlyVisuals));
            assertTrue(panel.visualsLayerButton.isSelected());

            // With both flags set, the three scene events write the file name, the label line and
            // a highlight line to the dump file.
            settings.setBoolean("Features", "EASports", true);
            settings.setBoolean("Debug", "DumpEnabled", true);
            context.getScene().getEvents().fire(new ChangeEvent2(this, ChangeEvent2.KIND_MODE, ChangeEvent2.ALT_MODE));
            context.getScene().getEvents().fire(new ChangeEvent2(this, ChangeEvent2.KIND_LABEL, 0));
            context.getScene().getEvents().fire(new ChangeEvent2(this, ChangeEvent2.KIND_MODE, ChangeEvent2.DEFAULT_MODE));
            assertEquals(List.of("File=" + project.getFileName(), "Label=0,false,false", "Highlight=0,0"),
                Files.readAllLines(Path.of(settings.getDumpPath())));
        });
    }

    @Test
    void theZoneFrameStartsAsItsSwitchAndStaysOverTheRepaintedCanvas() throws Exception
    {
        build();
        JFrame frame = new JFrame();
        edt(() -> {
            // The zone button starts on, and the glass's zone frame agrees with it.
            assertTrue(panel.zoneButton.isOn() && find(panel, StageGlass.class).zoneOn);
            project.fireProjectChanged();
            frame.add(panel);
            frame.setBounds(0, 0, 300, 300);
            frame.setVisible(true);
        });
        // Robot needs a real display; waitForIdle and the delay let the frame show and paint
        // before pixels are read.
        java.awt.Robot robot = new java.awt.Robot();
        robot.waitForIdle();
        robot.delay(300);
        // The canvas is repainted synchronously, so the pixel check below runs after the canvas
        // has drawn again.
        edt(() -> panel.stageCanvas.paintImmediately(0, 0, 300, 300));
        robot.waitForIdle();
        Point frameLine = find(panel, StageGlass.class).getLocationOnScreen();
        // A pixel 4 across and 60 down from the glass's corner must not be white, meaning the zone
        // frame still shows over the repainted canvas.
        assertNotEquals(java.awt.Color.white, robot.getPixelColor(frameLine.x + 4, frameLine.y + 60));
        frame.dispose();
    }

    @Test
    void theChosenSheetOpensWithTheFileAndASaveEndsModified() throws Exception
    {
        build();
        edt(() -> {
            String path = project.getFileName();
            // build names a file in "shows" without creating the folder, and the save needs the
            // folder to exist.
            Files.createDirectories(Path.of(path).getParent());
            find(panel, widgets.SheetChooser.class).setSelectedIndex(1);
            project.modified = true;
            project.fireProjectChanged();
            context.getFileManager().save(project, path);
            assertFalse(panel.getTitle().contains("modified"), panel.getTitle());
            // The sheet is cleared so the assertion can only pass if the open restores it from the
            // file.
            project.setSheet(null);
            context.getFileManager().open(project, path, null, false);
            assertEquals("Football Field", project.getSheet().getName());
        });
    }

    String drawn()
    {
        StageCanvas c = panel.stageCanvas;
        // A fixed 200 by 50 canvas painted into an RGB image, so the result does not depend on any
        // window.
        c.setSize(200, 50);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 50, java.awt.image.BufferedImage.TYPE_INT_RGB);
        c.paint(image.getGraphics());
        String s = "";
        for (Element e : project.getDocument().page())
            if (image.getRGB(c.viewport.toScreen(e.position).x, c.viewport.toScreen(e.position).y) != -1) s += e.label;
        return s;
    }

    @Test
    void eachLayerButtonDrawsOnlyItsPerformers() throws Exception
    {
        build();
        edt(() -> {
            // Elements a and b use kind 0, p is a prop and t is text, placed 4 units apart on y =
            // 2.
            int[] kinds = { 0, 0, Element.PROP, Element.TEXT };
            for (int i = 0; i < 4; i++)
            {
                Element e = new Element(i + 1, "abpt".substring(i, i + 1), new Vector2(2 + 4 * i, 2));
                e.kind = kinds[i];
                project.getDocument().page().add(e);
            }
            project.getElements().add(new drill.ElementRecord(1, "Lead"));
            // Only element 1 gets a named record, which is why the label layer draws only "a".
            project.getElements().add(new drill.ElementRecord(2, ""));
            assertEquals("abpt", drawn());
            click(panel.locationLayerButton);
            // The location layer draws the two kind-0 performers, and the visuals layer the prop
            // and the text.
            assertEquals("ab", drawn());
            click(panel.visualsLayerButton);
            assertEquals("pt", drawn());
            click(panel.labelLayerButton);
            assertEquals("a", drawn(), "the labelled cast");
        });
    }

    // In the program: a pan keeps the selection, Escape turns the hand off, the sketch switch shows on the stage.
    @Test
    void inTheProgramTheStageToolsLeaveTheEditingToolAlone() throws Exception
    {
        // Points the program's data folder at the temporary folder before it starts.
        System.setProperty("py3d.data", dir.toString());
        try
        {
            ProjectModel show = new ProjectModel();
            show.getDocument().addPerformers(3, new Vector2(2, 2), 4);
            show.save(dir.resolve("show.3dj").toString());
            py3d.Main.main(new String[] { dir.resolve("show.3dj").toString() });
            // Polls every 50 ms, up to about ten seconds, until a showing frame holds the panel
            // and its page has the three performers.
            for (int i = 0; i < 200 && (panel == null || panel.stageCanvas.document.page().size() < 3); i++, Thread.sleep(50))
                for (java.awt.Frame f : java.awt.Frame.getFrames())
                    if (f.isShowing() && find(f, StageWindowPanel.class) != null) panel = find(f, StageWindowPanel.class);
            edt(() -> {
                StageCanvas c = panel.stageCanvas;
                Point first = c.viewport.toScreen(new Vector2(2, 2));
                // A press and release in place on the first performer selects it with the editing
                // tool.
                drag(first, first);
                click(panel.handButton);
                // A pan with the hand tool must leave that selection alone.
                drag(new Point(200, 200), new Point(2, 2));
                assertEquals(List.of(c.document.page().get(0)), c.document.selections().selection);
                py3d.CanvasHost host = find(panel.getTopLevelAncestor(), py3d.CanvasHost.class);
                // Escape goes to the program's canvas host, not to the panel, and still turns the
                // hand off.
                host.dispatchEvent(new java.awt.event.KeyEvent(host, java.awt.event.KeyEvent.KEY_PRESSED, 1, 0, java.awt.event.KeyEvent.VK_ESCAPE, java.awt.event.KeyEvent.CHAR_UNDEFINED));
                assertTrue(panel.handButton.isOff());
                click(panel.sketchButton);
                assertTrue(find(panel, StageGlass.class).sketch);
            });
        }
        finally
        {
            // All frames are disposed even when the test fails, so the program's windows do not
            // reach later tests.
            SwingUtilities.invokeAndWait(() -> { for (java.awt.Frame f : java.awt.Frame.getFrames()) f.dispose(); });
        }
    }

    @Test
    void toolsExcludeEachOtherAndRestoreTheSavedCursor() throws Exception
    {
        build();
        edt(() -> {
            Cursor cross = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
            panel.stageCanvas.setCursor(cross);
            click(panel.handButton);
            // cancelAction turns the hand off and leaves mode 0.
            panel.cancelAction();
            assertEquals(0, panel.getMode());
            click(panel.handButton);
            click(panel.zoomButton);
            // Turning the zoom tool on turns the hand off; mode 1 is zoom and mode 3 is tape, and
            // turning the tape off gives 0.
            assertEquals(1, panel.getMode());
            assertTrue(panel.handButton.isOff());
            click(panel.tapeButton);
            assertEquals(3, panel.getMode());
            assertTrue(panel.zoomButton.isOff());
            click(panel.tapeButton);
            assertEquals(0, panel.getMode());
            // When the last tool goes off, the glass takes back the crosshair the canvas had
            // before any tool was on.
            assertSame(cross, find(panel, StageGlass.class).getCursor());
        });
    }

    @Test
    void zoomStepClampsAndJumpsToTheEnds() throws Exception
    {
        build();
        edt(() -> {
            // Step results, not the start level, are checked: +5 gives 3, -5 gives 2, +2 reaches
            // MAX_ZOOM, and -2, -2, -1 end at 0.
            panel.zoomStep(5);
            assertEquals(3, panel.stageCanvas.getZoomLevel());
            panel.zoomStep(-5);
            assertEquals(2, panel.stageCanvas.getZoomLevel());
            panel.zoomStep(2);
            assertEquals(StageCanvas.MAX_ZOOM, panel.stageCanvas.getZoomLevel());
            panel.zoomStep(-2);
            panel.zoomStep(-2);
            panel.zoomStep(-1);
            assertEquals(0, panel.stageCanvas.getZoomLevel());
            // Each report reaches both listeners, so eight entries stand for four reports from the
            // six steps.
            assertEquals(8, heard.size());
        });
    }

    @Test
    void aSingleVisibleLayerButtonHidesAllThree() throws Exception
    {
        build();
        edt(() -> {
            // Making the location layer available to performers hides all three layer buttons.
            context.getVisibility().setAvailability(SectionKind.Locations, Availability.Performers);
            project.fireProjectChanged();
            assertFalse(panel.locationLayerButton.isVisible());
            assertFalse(panel.visualsLayerButton.isVisible() || panel.labelLayerButton.isVisible());
            // With a second layer available, those two buttons show and the label button stays
            // hidden.
            context.getVisibility().setAvailability(SectionKind.Visuals, Availability.Performers);
            project.fireProjectChanged();
            assertTrue(panel.locationLayerButton.isVisible() && panel.visualsLayerButton.isVisible());
            assertFalse(panel.labelLayerButton.isVisible());
        });
    }

    @Test
    void sketchOnAndOffActOnlyOnARealChange() throws Exception
    {
        build();
        edt(() -> {
            // Sketch is already off, so turning it off reports nothing.
            panel.setSketchOn(false);
            assertTrue(heard.isEmpty());
            panel.setSketchOn(true);
            // A repeated on reports once and makes the document editable; off reports once and
            // makes it read-only.
            panel.setSketchOn(true);
            assertTrue(project.getDocument().isEditable());
            panel.setSketchOn(false);
            assertFalse(project.getDocument().isEditable());
            panel.setSketchSwitch(false);
            // The switch turns the button on and reports a sheet change, but leaves the document
            // not editable.
            panel.setSketchSwitch(true);
            assertTrue(panel.sketchButton.isOn());
            assertFalse(project.getDocument().isEditable());
            assertEquals(List.of("a sheet true", "b sheet true", "a sheet false", "b sheet false",
                "a sheet true", "b sheet true"), heard);
        });
    }
}
