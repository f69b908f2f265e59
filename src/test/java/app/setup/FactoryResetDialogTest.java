/*
 * Checks the factory reset dialog: of three typed near-misses and matches, only "reset" enables
 * the Reset button. Cancel hides the dialog. Showing it while the project has unsaved changes
 * raises a question first, and answer 0 keeps it hidden.
 */
package app.setup;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import core.AppContext;
import model.ProjectModel;
import settings.SettingsStore;
import testutil.Dialogs;
import widgets.Button;

@org.junit.jupiter.api.extension.ExtendWith(testutil.DataFolder.class)
class FactoryResetDialogTest
{
   @TempDir Path dir;

   /**
    * Walks the component tree depth-first and adds every match to the list passed in.
    */
   private static <T> List<T> find(Container c, Class<T> type, List<T> found)
   {
      for (Component k : c.getComponents())
      {
         if (type.isInstance(k)) found.add(type.cast(k));
         if (k instanceof Container) find((Container) k, type, found);
      }
      return found;
   }

   @Test
   void resetIsEnabledByTheWordAndCancelHides() throws Exception
   {
      // The data folder must be set before the context is built.
      System.setProperty("py3d.data", dir.toString());
      ProjectModel project = new ProjectModel();
      SettingsStore settings = new SettingsStore(dir.resolve("settings.ini").toString());
      AppContext context = new AppContext(null, project, new history.Document(project, settings), settings);
      FactoryResetDialog dialog = new FactoryResetDialog(context, project);
      JTextField field = find(dialog.getContentPane(), JTextField.class, new ArrayList<>()).get(0);
      Button reset = find(dialog.getContentPane(), Button.class, new ArrayList<>()).stream()
         .filter(b -> b.getText().equals("Reset")).findFirst().get();

      // A word one letter short, the right word, and the word in capitals with an extra character;
      // only "reset" should enable the button.
      for (String typed : new String[] { "RESE", "reset", "RESET!" })
      {
         // setText alone fires no key events, so each key listener is called on the event thread
         // with a KEY_RELEASED, as a keystroke would send.
         SwingUtilities.invokeAndWait(() -> {
            field.setText(typed);
            KeyEvent typedKey = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_T, 't');
            for (java.awt.event.KeyListener l : field.getKeyListeners()) l.keyReleased(typedKey);
         });
         assertEquals(typed.equals("reset"), reset.isEnabled(), typed);
      }

      // Shown through invokeLater so the test thread does not wait inside setVisible; the loop
      // polls every 20 ms until the dialog is on screen.
      SwingUtilities.invokeLater(() -> dialog.setVisible(true));
      while (!dialog.isShowing()) Thread.sleep(20);
      Button cancel = find(dialog.getContentPane(), Button.class, new ArrayList<>()).stream()
         .filter(b -> b.getText().equals("Cancel")).findFirst().get();
      SwingUtilities.invokeAndWait(cancel::doClick);
      assertFalse(dialog.isVisible());

      // With unsaved changes, showing the dialog first asks a question, which answerNext answers
      // with 0.
      project.modified = true;
      CompletableFuture<String> question = Dialogs.answerNext(0);
      SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
      assertTrue(Dialogs.await(question).contains("unsaved"));
      assertFalse(dialog.isVisible(), "answer 0 keeps the dialog hidden");
   }
}
