/*
 * Tests that the note-headers dialog opened from the production sheet saves an edited first header
 * only when Enter is pressed. On Enter the header goes to the project's notes and to the sheet's
 * column header, and the project is marked modified. Escape leaves the notes, the header and the
 * modified flag as they were. The static helpers build an AppContext on a settings file in the
 * temporary folder and poll a condition on the event thread, and ProductionSheetPanelTest reuses
 * both. edit opens the dialog asynchronously, waits until it shows, types and presses a key, then
 * waits until it closes.
 */
package py3d.productionSheet;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import core.AppContext;
import model.ProjectModel;
import settings.SettingsStore;
import widgets.SizedTextField;

class NoteHeadersDialogTest
{
   /**
    * JUnit hands each test a fresh folder, so the settings.ini written through context never
    * carries over between tests.
    */
   @TempDir Path dir;

   static AppContext context(Path dir, ProjectModel project)
   {
      SettingsStore settings = new SettingsStore(dir.resolve("settings.ini").toString());
      // The document and the context share one SettingsStore, so settings written through either
      // are read back by the other.
      return new AppContext(null, project, new history.Document(project, settings), settings);
   }

   /** Waits until the condition, read on the event thread while the sheet is not being rebuilt, holds. */
   static void waitFor(BooleanSupplier condition) throws Exception
   {
      // A one-element array because the lambda cannot assign a local; it is written on the event
      // thread and read here only after invokeAndWait has returned.
      boolean[] holds = { false };
      // Polls at most 200 times with 25 ms pauses, about five seconds, and then fails through the
      // assertTrue below.
      for (int i = 0; i < 200 && !holds[0]; i++)
      {
         // The condition runs on the event thread behind any events already queued, so it sees the
         // state left by work posted earlier, such as a header rebuild.
         SwingUtilities.invokeAndWait(() -> holds[0] = condition.getAsBoolean());
         if (!holds[0]) Thread.sleep(25);
      }
      assertTrue(holds[0]);
   }

   /** Opens the dialog from the sheet, types into the first field and presses the given key. */
   private void edit(ProductionSheetPanel sheet, String text, int key) throws Exception
   {
      // Queued with invokeLater so the test thread stays free to find and drive the dialog while
      // the event thread shows it.
      SwingUtilities.invokeLater(sheet::editNoteHeaders);
      waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof NoteHeadersDialog && w.isShowing()));
      // get() cannot fail here because waitFor has just seen a showing dialog of this type.
      Window dialog = Arrays.stream(Window.getWindows()).filter(w -> w instanceof NoteHeadersDialog && w.isShowing()).findFirst().get();
      // the content panel's first row holds the first note's label and field
      SizedTextField field = (SizedTextField) ((Container) ((Container) ((JDialog) dialog).getContentPane().getComponent(0)).getComponent(0)).getComponent(1);
      SwingUtilities.invokeAndWait(() -> {
         // The field must start from the project's current header; the second edit in the test
         // also sees "Count", which proves the earlier Escape changed nothing.
         assertEquals("Count", field.getText());
         field.setText(text);
         // processKeyBindings runs the key bindings of the field and its ancestors as a real key
         // press would, without the field needing focus.
         SwingUtilities.processKeyBindings(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
      });
      // Waiting for the dialog to close keeps the next edit or the assertions from racing the
      // dialog's own handling of the key.
      waitFor(() -> !dialog.isShowing());
   }

   @Test
   void enterSavesTheHeadersAndTheSheetFollowsEscapeKeepsThem() throws Exception
   {
      ProjectModel project = new ProjectModel();
      // Seeds a known first header; the other notes keep their defaults, which the test later
      // reads as "Note 2".
      project.getNotes().note1 = "Count";
      ProductionSheetPanel sheet = new ProductionSheetPanel(context(dir, project), project);

      // Escape after typing "Move" must leave the model, the column header and the modified flag
      // untouched.
      edit(sheet, "Move", KeyEvent.VK_ESCAPE);
      assertEquals("Count", project.getNotes().note1);
      assertEquals("Count", sheet.table.getColumnModel().getColumn(1).getHeaderValue());
      assertFalse(project.isModified());

      edit(sheet, "Move", KeyEvent.VK_ENTER);
      // The column header is polled rather than read once, since it may change only after the
      // dialog has closed.
      waitFor(() -> "Move".equals(sheet.table.getColumnModel().getColumn(1).getHeaderValue()));
      assertEquals("Move", project.getNotes().note1);
      // Column 2 belongs to the second note, which was never edited, so it keeps its default
      // header.
      assertEquals("Note 2", sheet.table.getColumnModel().getColumn(2).getHeaderValue());
      assertTrue(project.isModified());
   }
}
