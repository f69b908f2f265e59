/*
 * Tests ProductionFiler, the file browser, with three cases. The first opens a packed production
 * through the context, adds drill files to it and reopens the archive to check what was packed.
 * The second moves through folders with the path field and the list, and checks that only the .3dj
 * entry is opened. The third checks the icon the cell renderer picks for each kind of entry.
 * filer() lays out a fixed tree in the temporary folder and builds a filer whose context records
 * the requested path in opened instead of opening it.
 */
package py3d.productionSheet;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import core.AppContext;
import drill.Production;
import model.ProjectModel;
import settings.SettingsStore;

/**
 * The first test sets py3d.data; the extension restores the property after each test.
 */
@org.junit.jupiter.api.extension.ExtendWith(testutil.DataFolder.class)
class ProductionFilerTest
{
   @TempDir Path dir;
   /**
    * Stays null until the filer asks the overridden context to open a file.
    */
   String opened;

   private ProductionFiler filer() throws Exception
   {
      Files.createDirectories(dir.resolve("shows/oldtxt"));
      // A folder whose name begins like the up entry: the listing asserted later leaves it out,
      // and the renderer test shows the name ".. oldtxt" getting the up icon.
      Files.createDirectories(dir.resolve("shows/.. oldtxt"));
      // The files stay empty because these tests look only at names and extensions.
      Files.writeString(dir.resolve("shows/notes.txt"), "");
      Files.writeString(dir.resolve("shows/a.3dj"), "");
      ProjectModel project = new ProjectModel();
      SettingsStore settings = new SettingsStore(dir.resolve("settings.ini").toString());
      AppContext context = new AppContext(null, project, new history.Document(project, settings), settings)
      {
         // Records the requested path so the test can check which entries open something without
         // loading a project.
         @Override
         public void openFile(String path)
         {
            opened = path;
         }
      };
      ProductionFiler filer = new ProductionFiler(context, project);
      // Starts at the temporary folder itself, where the listing puts "shows" second.
      filer.showFolder(dir.toString());
      return filer;
   }

   @Test
   void aDrillFileIsAddedToTheOpenProductionAndPackedBack() throws Exception
   {
      // Points py3d.data at the temporary folder for the production code that reads it.
      System.setProperty("py3d.data", dir.toString());
      new ProjectModel().save(dir.resolve("a.3dj").toString());
      new ProjectModel().save(dir.resolve("b.3dj").toString());
      String zip = dir.resolve("show.3dz").toString();
      // The archive is built in the "made" folder; the trailing separator marks that path as a
      // folder.
      Production made = Production.create(zip, dir.resolve("made") + File.separator);
      // a.3dj becomes the production's only drill file before packing, so later additions can be
      // checked against it.
      made.setDrillFiles(new String[] { "a.3dj" });
      made.addEntry(dir.resolve("a.3dj").toString());
      made.pack();

      ProjectModel project = new ProjectModel();
      SettingsStore settings = new SettingsStore(dir.resolve("settings.ini").toString());
      ProductionFiler filer = new ProductionFiler(new AppContext(null, project, new history.Document(project, settings), settings), project);
      // This context is not overridden, so openFile really opens the .3dz and the title and path
      // field follow it.
      filer.context.openFile(zip);
      core.ProjectState state = filer.context.getProjectState();
      // Name, type and folder joined give "show.3dz " followed by the temporary folder.
      assertEquals("show.3dz " + dir, state.getFileName(false) + state.getFileType(false) + " " + state.getFolder(true), "the title names the production");
      assertEquals(dir + File.separator, filer.pathField.getText(), "the file list shows the production's folder");
      // Adding b.3dj twice and the already-packed a.3dj still leaves exactly [a.3dj, b.3dj], so
      // duplicates are not added again.
      filer.addToProduction("b.3dj");
      filer.addToProduction("b.3dj");
      filer.addToProduction("a.3dj");

      // Reopened into a separate "check" folder so only what was packed is read back, not the
      // files left in "made".
      Production reopened = new Production(zip, dir.resolve("check") + File.separator);
      reopened.open(null, true);
      assertArrayEquals(new String[] { "a.3dj", "b.3dj" }, reopened.getDrillFiles());
      // b.3dj is the second file, so the cast list names it under File2.
      assertEquals("b.3dj", reopened.getCastListIni().getString("Files", "File2", null), "the cast list names the added file");
   }

   @Test
   void movesIntoAFolderAndBackUpAndOpensADrillFile() throws Exception
   {
      ProductionFiler filer = filer();
      assertEquals(dir + File.separator, filer.pathField.getText());
      assertEquals("shows", filer.entries.get(1));
      // a mistyped folder puts the field back to the folder shown
      filer.pathField.setText(dir + File.separator + "nowhere");
      // postActionEvent fires the field's action listeners as pressing Enter would.
      filer.pathField.postActionEvent();
      assertEquals(dir + File.separator, filer.pathField.getText());
      filer.choose("shows");
      assertEquals(dir.resolve("shows") + File.separator, filer.pathField.getText());
      // The up entry carries ".. " and the parent's name; the folder comes before the two files
      // here, and ".. oldtxt" does not appear.
      assertEquals("[.. " + dir.getFileName() + ", oldtxt, a.3dj, notes.txt]", filer.entries.toString());
      filer.choose("notes.txt");
      // A .txt entry opens nothing.
      assertNull(opened);
      filer.choose("a.3dj");
      assertEquals(dir.resolve("shows/a.3dj").toString(), opened);
      // Entry 0 is the up entry, so choosing it goes back to the temporary folder.
      filer.choose(filer.entries.get(0));
      assertEquals(dir + File.separator, filer.pathField.getText());
   }

   @Test
   void theUpEntryOutranksAFolderWhichOutranksATextFile() throws Exception
   {
      ProductionFiler filer = filer();
      filer.choose("shows");
      FileCellRenderer renderer = new FileCellRenderer(filer);
      String[] names = { ".. oldtxt", "oldtxt", "notes.txt", "a.3dj" };
      // The four names pair by index with these icons; a.3dj expects no icon, and ".. oldtxt"
      // expects the up icon although a folder of that name exists.
      Icon[] icons = { filer.upIcon, filer.folderIcon, filer.textFileIcon, null };
      for (int i = 0; i < names.length; i++)
      {
         // Rendered as unselected and unfocused at list index i.
         JLabel cell = (JLabel) renderer.getListCellRendererComponent(filer.list, names[i], i, false, false);
         assertSame(icons[i], cell.getIcon(), names[i]);
      }
   }
}
