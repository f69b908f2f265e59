/*
 * Exercises the window that exports a project to a .3DUDB file or uploads it to a UDB server,
 * against a real server started once per class on a temporary folder. Each case builds its window
 * through open(), which commits server settings, saves a two-page project as name.3dj in the data
 * folder and can attach an upload record naming an earlier version. The cases then drive the panel
 * directly through handleSubmit, applyMode, the radios and the version list, and read the list
 * back through rows(). Where the window shows a message, Dialogs.answerNext is called before the
 * action that raises it, and await returns the message text.
 */
package app.udb;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import core.AppContext;
import model.ProjectModel;
import server.ServerSettings;
import settings.SettingsStore;
import testutil.Dialogs;
import udbserver.UdbServer;

@org.junit.jupiter.api.extension.ExtendWith(testutil.DataFolder.class)
class UDBUploadExportDialogTest
{
   @TempDir
   static Path serverFolder;
   static UdbServer server;
   /**
    * Exports and the version list both use this folder; it is computed once when the class loads.
    */
   static File data = new File(new core.Paths().getDataFolder());
   final List<UploadWindow> windows = new ArrayList<>();

   @BeforeAll
   static void startServer() throws Exception
   {
      // Port 0 is passed, and open() reads the port in use back through getPort().
      server = new UdbServer(0, serverFolder.toFile());
      server.start();
   }

   @AfterAll
   static void stopServer()
   {
      server.stop();
   }

   @AfterEach
   void close()
   {
      windows.forEach(UploadWindow::dispose);
   }

   /** A window on a project saved as name.3dj, with the server reachable or not. */
   UploadWindow open(String name, boolean uploading, boolean reachable, String previous) throws Exception
   {
      ServerSettings settings = new ServerSettings(null);
      // A null address is the unreachable case; withoutAConnectionOnlyCreateIsOffered expects the
      // "No UDB server address" message from it.
      settings.setServerAddress(reachable ? "http://127.0.0.1:" + server.getPort() : null);
      settings.setServerPathVersion("/v1.0");
      // Committed before the window is built so the window sees this address.
      settings.commit();
      File file = new File(data, name + ".3dj");
      data.mkdirs();
      ProjectModel item = new ProjectModel();
      item.setTitle("drill " + name);
      item.getDocument().page();
      // page() and the added ElementList give the document two pages, which the page combo and the
      // page-selection export rely on.
      item.getDocument().pages.add(new doc.ElementList(item.getDocument()));
      item.save(file.getPath());
      // The record is attached after save, so it is on the model handed to the window rather than
      // passed in by the save call; revision 1 is given with a null third value.
      if (previous != null) item.setUploadRecord(new ProjectModel.UploadRecord(previous, 1, null));
      AppContext context = new AppContext(null, item, null, new SettingsStore(new File(data, "settings.ini").getPath()));
      UploadWindow w = new UploadWindow(context, item, uploading);
      windows.add(w);
      return w;
   }

   /**
    * Depth-first search: each child is tested before its own children are searched, so an outer
    * match wins over one nested inside it; null when nothing matches.
    */
   static <T> T find(java.awt.Container c, Class<T> type, java.util.function.Predicate<T> test)
   {
      for (java.awt.Component k : c.getComponents())
      {
         if (type.isInstance(k) && test.test(type.cast(k))) return type.cast(k);
         T inner = k instanceof java.awt.Container ? find((java.awt.Container) k, type, test) : null;
         if (inner != null) return inner;
      }
      return null;
   }

   /**
    * Copies the version list's model so assertions can check size and row text through toString.
    */
   static List<Object> rows(UDBUploadExportDialog d)
   {
      ListModel<?> m = d.versionList.getModel();
      List<Object> rows = new ArrayList<>();
      for (int i = 0; i < m.getSize(); i++) rows.add(m.getElementAt(i));
      return rows;
   }

   @Test
   void exportWritesA3DUDBFileThatTheListShows() throws Exception
   {
      // uploading is false, so submitting exports to data/exported.3DUDB, which is then loaded
      // back to check the title.
      UDBUploadExportDialog d = open("exported", false, true, null).panel;
      d.handleSubmit(null);
      ProjectModel exported = new ProjectModel();
      exported.load(new File(data, "exported.3DUDB").getPath(), true);
      assertEquals("drill exported", exported.getTitle());
      assertTrue(d.finished);
      // The list entry is the exported file name with its .3DUDB extension.
      assertTrue(rows(d).contains("exported.3DUDB"));
   }

   @Test
   void selectionExportsOnlyTheChosenPages() throws Exception
   {
      UploadWindow w = open("chosen", false, true, null);
      // Switching to page selection and choosing index 1, the second of the two pages open()
      // saves, gives an export holding exactly one page.
      w.panel.selectPageSelection();
      w.pageSelector.list.setSelectedIndex(1);
      w.panel.handleSubmit(null);
      ProjectModel exported = new ProjectModel();
      exported.load(new File(data, "chosen.3DUDB").getPath(), true);
      assertEquals(1, exported.getDocument().pages.size());
   }

   @Test
   void uploadCreatesAndReplacesVersionsOnTheServer() throws Exception
   {
      UploadWindow w = open("song", true, true, null);
      UDBUploadExportDialog d = w.panel;
      assertTrue(d.controller.isConnected());
      // Even with a connection the create radio starts unselected.
      assertFalse(d.createRadio.isSelected());
      controls.PageChooser pages = find(d, controls.PageChooser.class, p -> true);
      assertEquals(2, pages.getItemCount(), "the combo lists the drawing's pages");
      // The combo is zero-based but the row text is one-based: index 1 shows as "page 2".
      pages.setSelectedIndex(1);
      d.handleSubmit(null);
      assertEquals(1, rows(d).size());
      assertTrue(rows(d).get(0).toString().startsWith("song  (revision 1, page 2,"));
      // Cancelling closes the window; the record now names the uploaded version "song" while the
      // project keeps its .3dj path.
      d.getCancelButton().doClick();
      assertEquals("song", w.panel.udbItem.getUploadRecord().getFileName());
      assertEquals(new File(data, "song.3dj").getPath(), w.panel.udbItem.getFileName(), "the project keeps its own file");
      assertFalse(w.isVisible());

      // Reopened with that version as the previous one: replace after the confirm.
      d = open("song", true, true, "song").panel;
      // selectPreviousVersion picks the row for the record's name; at this point that row's text
      // reports revision 2.
      d.selectPreviousVersion();
      assertTrue(rows(d).get(0).toString().startsWith("song  (revision 2,"));
      // finished is cleared and the upload mode set explicitly before submitting again.
      d.finished = false;
      d.applyMode(CancelMode.UploadCancel);
      // Submitting with no version selected leaves the Upload button enabled.
      d.versionList.clearSelection();
      d.handleSubmit(null);
      assertTrue(find(d, widgets.Button.class, b -> "Upload".equals(b.getText())).isEnabled(), "with no version chosen Upload comes back");
      d.versionList.setSelectedIndex(0);
      // Answered with option 0 before submit, so the replace confirmation goes through and the row
      // then reports revision 3.
      var answer = Dialogs.answerNext(0);
      d.handleSubmit(null);
      assertTrue(Dialogs.await(answer).contains("and replace the existing version song"));
      assertTrue(rows(d).get(0).toString().startsWith("song  (revision 3,"));
   }

   @Test
   void aVersionThatCannotBeUpdatedGetsANewUpload() throws Exception
   {
      // The first window uploads the item; the second names the previous version in lower case
      // while the project title keeps its capitals.
      open("Cannot Be Updated", true, true, null).panel.handleSubmit(null);
      UDBUploadExportDialog d = open("Cannot Be Updated", true, true, "cannot be updated").panel;
      d.selectPreviousVersion();
      d.applyMode(CancelMode.UploadCancel);
      d.versionList.setSelectedIndex(0);
      var answer = Dialogs.answerNext(0);
      d.handleSubmit(null);
      // The answered message says the item cannot be updated and is uploaded as new, so the list
      // then holds two rows.
      assertTrue(Dialogs.await(answer).endsWith("Cannot Be Updated.3dj cannot be updated on the server. It will be uploaded as a new item."));
      assertEquals(2, rows(d).size());
   }

   @Test
   void theWindowFollowsTheDisplayScaleAndListsNoFilesWithoutADataFolder() throws Exception
   {
      // Same settings.ini that open() hands to each window, so UiScale set here reaches the new
      // window.
      SettingsStore settings = new SettingsStore(new File(data, "settings.ini").getPath());
      File blocked = new File(data, "blocked");
      // blocked is a plain file, so the data folder the property points to below it cannot be
      // created and no files are listed; open() still saves the project under data, computed
      // earlier.
      blocked.createNewFile();
      System.setProperty("py3d.data", new File(blocked, "data").getPath());
      settings.setString("UiScale", "2");
      try
      {
         UDBUploadExportDialog d = open("scaled", false, true, null).panel;
         // With UiScale 2 the cancel button's font is 22.
         assertEquals(22, d.getCancelButton().getFont().getSize());
         assertTrue(rows(d).isEmpty());
      }
      finally
      {
         // Restored in finally so later windows reading the same settings.ini are not scaled.
         settings.setString("UiScale", "1");
      }
   }

   @Test
   void applyModeDowngradesAnUploadToAnExport() throws Exception
   {
      UDBUploadExportDialog d = open("downgraded", false, true, null).panel;
      // The window was opened for export; forcing UploadCancel still ends in an export file and no
      // connection.
      d.applyMode(CancelMode.UploadCancel);
      d.handleSubmit(null);
      assertTrue(new File(data, "downgraded.3DUDB").isFile());
      assertFalse(d.controller.isConnected());
   }

   @Test
   void withoutAConnectionOnlyCreateIsOffered() throws Exception
   {
      // Arranged before open() because the missing-address message appears while the window is
      // being built.
      var answer = Dialogs.answerNext(0);
      UDBUploadExportDialog d = open("offline", true, false, null).panel;
      assertTrue(Dialogs.await(answer).contains("No UDB server address"));
      assertFalse(d.controller.isConnected());
      // Clearing the radio and calling updateRadioState turns create back on, as it is the only
      // choice offline.
      d.createRadio.setSelected(false);
      d.updateRadioState();
      assertTrue(d.createRadio.isSelected());
      assertTrue(d.createRadio.isEnabled());
   }
}
