/*
 * Runs the whole program through Main.main and checks the main window: opening a start file or
 * falling back to the start page, the title text, the menu items that open dialogs, which region's
 * keys reach the canvas, and undo and redo of stage edits by key. start() sets the start-up flags,
 * calls Main, then polls every 50 ms up to 200 times for a showing window whose File menu is
 * enabled, taken as start-up finished. After each case every frame is disposed on the event thread
 * and autoStart.3dj is deleted.
 */
package py3d;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import controls.KeyRelayPanel;
import core.AppContext;
import core.Paths;
import doc.ElementList;
import geom.Vector2;
import java.awt.event.MouseEvent;
import model.Element;
import stage.StageCanvas;
import model.ProjectModel;
import settings.SettingsStore;
import testutil.Dialogs;

class TheaterFrameTest
{
   private final String data = new Paths().getDataFolder();

   /** Starts the program as Main does and waits until its start-up is complete. */
   private TheaterFrame start(String file, boolean reopenLast, String recent) throws Exception
   {
      SettingsStore settings = new SettingsStore(null);
      // Skips the start-up dialog and turns off limited mode; ReopenLast and the single recent
      // file vary by case.
      settings.setBoolean("ProjectState", "SkipStartupDialog", true);
      settings.setBoolean("ProjectState", "ReopenLast", reopenLast);
      settings.setBoolean("ProjectState", "LimitedMode", false);
      settings.setStrings("RecentFiles", "Files", recent == null ? new String[0] : new String[] {recent});
      Main.main(file == null ? new String[0] : new String[] {file});
      for (int i = 0; i < 200; i++)
      {
         for (Frame f : Frame.getFrames())
         {
            if (f instanceof TheaterFrame && f.isShowing() && ((TheaterFrame) f).menuBar.fileMenu.isEnabled())
            {
               return (TheaterFrame) f;
            }
         }
         Thread.sleep(50);
      }
      throw new AssertionError("the window did not start");
   }

   @AfterEach
   void close() throws Exception
   {
      SwingUtilities.invokeAndWait(() -> { for (Frame f : Frame.getFrames()) f.dispose(); });
      new File(data, "autoStart.3dj").delete();
   }

   /**
    * A zero-byte file cannot be read as a drill file, giving the unreadable-file path.
    */
   private String emptyFile(String name) throws Exception
   {
      File f = new File(data, name);
      f.getParentFile().mkdirs();
      Files.write(f.toPath(), new byte[0]);
      return f.getPath();
   }

   @Test
   void startsOnADrillFileAndShowsItInTheTitle() throws Exception
   {
      File dir = new File(data, "shows");
      dir.mkdirs();
      String path = new File(dir, "Parade.3dj").getPath();
      ProjectModel show = new ProjectModel();
      show.getDocument().addPerformers(3, new Vector2(0, 0), 2);
      show.getElements().add(new drill.ElementRecord(1, "Lead"));
      show.save(path);
      TheaterFrame frame = start(path, false, null);
      // addPerformers(3, ...) gives three performers on the shown page.
      assertEquals(3, frame.viewController.context.workspace().page().size(), "the file's performers are in the drawing");
      assertTrue(frame.getTitle().contains("Parade.3dj"), frame.getTitle());
      assertTrue(frame.getTitle().contains(dir.getPath()), frame.getTitle());
      assertTrue(frame.viewController.stage.locationLayerButton.isVisible() && frame.viewController.stage.labelLayerButton.isVisible(),
         "the layer buttons offer the file's locations and labelled cast");
   }

   @Test
   void anUnreadableStartFileIsWarnedAboutAndTheWindowOpens() throws Exception
   {
      String bad = emptyFile("broken.3dj");
      // An empty autoStart.3dj sits beside the broken start file; only the start file's warning is
      // answered.
      emptyFile("autoStart.3dj");
      CompletableFuture<String> warning = Dialogs.answerNext(0);
      TheaterFrame frame = start(bad, true, bad);
      assertEquals("Unable to open the file " + bad, Dialogs.await(warning));
      assertTrue(frame.isShowing());
      assertFalse(frame.menuBar.startPage.isShowing());
   }

   @Test
   void elseTheStartPageShows() throws Exception
   {
      // A non-drill argument with ReopenLast off leaves the start page showing.
      TheaterFrame frame = start("notes.txt", false, emptyFile("last.3dj"));
      assertTrue(frame.menuBar.startPage.isShowing());
   }

   @Test
   void theMenusOpenTheirDialogs() throws Exception
   {
      String path = new File(data, "menus.3dj").getPath();
      new ProjectModel().save(path);
      MenuBar menu = start(path, false, null).menuBar;
      // Pairs each menu item with the window it opens; File items 5 and 7 are taken by position,
      // so reordering that menu changes what they open.
      Object[][] items = { {menu.notesItem, py3d.productionSheet.NoteHeadersDialog.class}, {menu.fileMenu.getItem(5), NetworkDialog.class},
         {menu.fileMenu.getItem(7), app.setup.FactoryResetDialog.class}, {menu.exportItem, app.udb.UploadWindow.class} };
      for (Object[] item : items)
      {
         if (item[1] == app.udb.UploadWindow.class) Dialogs.answerNext(0); // no UDB server runs: its message is answered
         // invokeLater returns at once, so a modal dialog opening does not block this thread while
         // it polls.
         SwingUtilities.invokeLater(((javax.swing.JMenuItem) item[0])::doClick);
         java.awt.Window dialog = null;
         // Polls up to 200 times, 25 ms apart, for a showing window of the expected class.
         for (int i = 0; i < 200 && dialog == null; i++, Thread.sleep(25))
            for (java.awt.Window w : java.awt.Window.getWindows())
               if (((Class<?>) item[1]).isInstance(w) && w.isShowing()) dialog = w;
         assertNotNull(dialog, item[1].toString());
         java.awt.Window shown = dialog;
         // Hidden before the next item is clicked, so the next poll does not find this one.
         SwingUtilities.invokeAndWait(() -> shown.setVisible(false));
      }
   }

   @Test
   void theTitleFollowsTheProjectState() throws Exception
   {
      TheaterFrame frame = start(null, false, null);
      ProjectModel project = frame.viewController.context.getProject();
      SwingUtilities.invokeAndWait(frame::updateTitle);
      // The spacing is part of the title and is compared exactly.
      assertEquals(" Untitled (untitled)      ", frame.getTitle());
      project.setFileName(new File("/shows/fall/Parade.3dj").getPath());
      project.revision = 7;
      SwingUtilities.invokeAndWait(frame::updateTitle);
      // Revision 7 is shown zero-padded as 007, followed by the file name and its folder.
      assertEquals(" Parade (Revision 007)   Parade.3dj   " + new File("/shows/fall").getPath(), frame.getTitle());
      frame.viewController.context.getProjectState().setFlag("LimitedMode", true);
      SwingUtilities.invokeAndWait(frame::updateTitle);
      // Limited mode drops the file name and folder from the title.
      assertEquals(" Parade (Revision 007)   Parade", frame.getTitle());
   }

   @Test
   void keysAreRoutedByRegion() throws Exception
   {
      TheaterFrame frame = start(null, false, null);
      ViewController view = frame.viewController;
      AtomicInteger canvasKeys = new AtomicInteger(), cancels = new AtomicInteger();
      JPanel inTools = new JPanel(), inSide = new JPanel();
      SwingUtilities.invokeAndWait(() -> {
         view.canvasArea.addKeyListener(new java.awt.event.KeyAdapter()
         {
            @Override
            public void keyPressed(KeyEvent e)
            {
               canvasKeys.incrementAndGet();
            }
         });
         view.canvasArea.cancel = cancels::incrementAndGet;
         view.toolBar.add(inTools);
         view.sidePanel.add(inSide);
      });
      // Counts traced: A from the tool bar reaches the canvas (1), Delete in the side panel does
      // not (1), Escape on the relay cancels and reaches the canvas once (2), Escape on the canvas
      // cancels again and counts once more (3).
      press(inTools, KeyEvent.VK_A, 0);
      assertEquals(1, canvasKeys.get(), "a tool panel key reaches the canvas");
      press(inSide, KeyEvent.VK_DELETE, 0);
      assertEquals(1, canvasKeys.get(), "delete stays in the side panel");
      press(view.viewHost, KeyEvent.VK_ESCAPE, 0);
      assertEquals(1, cancels.get(), "escape cancels the canvas action");
      assertEquals(2, canvasKeys.get(), "a relayed key reaches the canvas once");
      press(view.canvasArea, KeyEvent.VK_ESCAPE, 0);
      assertEquals(2, cancels.get(), "escape on the canvas itself cancels");
      assertEquals(3, canvasKeys.get(), "a key on the canvas reaches it once");
   }

   @Test
   void toolEditsOnTheStageAreUndoneAndRedoneByKeys() throws Exception
   {
      TheaterFrame frame = start(null, false, null);
      AppContext ctx = frame.viewController.context;
      // Element 1 at (0, 0) and element 2 at (4, 2) replace the pages between prepare and finish;
      // the history is then reset so only the mouse edits can be undone.
      ElementList page = new ElementList(ctx.workspace());
      page.add(new Element(1, "A1", new Vector2(0, 0)));
      page.add(new Element(2, "A2", new Vector2(4, 2)));
      int shift = InputEvent.SHIFT_DOWN_MASK, ctrl = InputEvent.CTRL_DOWN_MASK;
      StageCanvas stage = (StageCanvas) frame.viewController.stage.getStageCanvas();
      SwingUtilities.invokeAndWait(() -> {
         ctx.workspace().prepare();
         ctx.workspace().pages.clear();
         ctx.workspace().pages.add(page);
         ctx.workspace().finish();
         ctx.getProject().fireProjectChanged();
         frame.projectHistory.reset((history.HistoryEntry) null);
         // Each pass clicks element 1, shift-clicks element 2 and shift-drags from element 1 by
         // (2, 2): pass x=0 moves element 1 to (2, 2) and element 2 to (6, 4), where pass x=2
         // finds them and ends at (4, 4).
         for (int x = 0; x < 4; x += 2)
         {
            mouse(stage, MouseEvent.MOUSE_PRESSED, x, x, 0);
            mouse(stage, MouseEvent.MOUSE_RELEASED, x, x, 0);
            mouse(stage, MouseEvent.MOUSE_PRESSED, x + 4, x + 2, shift);
            mouse(stage, MouseEvent.MOUSE_RELEASED, x + 4, x + 2, shift);
            mouse(stage, MouseEvent.MOUSE_PRESSED, x, x, shift);
            mouse(stage, MouseEvent.MOUSE_DRAGGED, x + 1, x + 1, shift);
            mouse(stage, MouseEvent.MOUSE_DRAGGED, x + 2, x + 2, shift);
            mouse(stage, MouseEvent.MOUSE_RELEASED, x + 2, x + 2, shift);
         }
      });
      assertEquals(new Vector2(4, 4), position(ctx));
      history.Document h = frame.projectHistory;
      KeyRelayPanel relay = frame.viewController.viewHost;
      CanvasHost canvas = frame.viewController.canvasArea;
      // Undo on the relay restores (2, 2); redo on the canvas returns to (4, 4) and nothing is
      // left to redo, so the relayed undo ran once.
      press(relay, KeyEvent.VK_Z, ctrl);
      assertEquals(new Vector2(2, 2), position(ctx), "ctrl+z undoes the drag");
      press(canvas, KeyEvent.VK_Y, ctrl);
      assertEquals(new Vector2(4, 4), position(ctx), "ctrl+y redoes it");
      assertFalse(h.canRedo(), "a relayed key undoes once");
      // Two undos then one relayed redo leave exactly one redo; a doubled redo would leave none.
      press(canvas, KeyEvent.VK_Z, ctrl);
      press(canvas, KeyEvent.VK_Z, ctrl);
      press(relay, KeyEvent.VK_Y, ctrl);
      assertTrue(h.canRedo(), "a relayed key redoes once");
      assertTrue(frame.menuBar.redoItem.isEnabled() && frame.menuBar.undoItem.isEnabled());
   }

   private Vector2 position(AppContext ctx)
   {
      // The element built with number 1 on the first page.
      return ctx.workspace().pages.get(0).find(1).position;
   }

   private void mouse(StageCanvas stage, int id, float x, float y, int mods)
   {
      // Stage coordinates go through the viewport to pixels, and the event is a single button-1
      // click at that point.
      java.awt.Point p = stage.viewport.toScreen(new Vector2(x, y));
      stage.dispatchEvent(new MouseEvent(stage, id, 0, mods, p.x, p.y, 1, false, MouseEvent.BUTTON1));
   }

   /**
    * Each key event gets a later timestamp than the one before, across all cases.
    */
   private static long when = 1;

   private void press(java.awt.Component source, int key, int modifiers) throws Exception
   {
      // Dispatched on the event thread and awaited, so the counters can be read right after.
      SwingUtilities.invokeAndWait(() -> source.dispatchEvent(new KeyEvent(source, KeyEvent.KEY_PRESSED, when++, modifiers, key, KeyEvent.CHAR_UNDEFINED)));
   }
}
