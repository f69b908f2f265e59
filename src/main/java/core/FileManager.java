package core;

import history.HistoryEntry;

import drill.Production;

import model.ProjectModel;

import util.IniFile;
import util.StringUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import javax.swing.JOptionPane;

import dialogs.DialogUtil;

/**
 * Opens and saves the project's files: drill files (.3dj, and .3dg read the same way) and
 * productions (.3dz, their first drill file). Files opened by the user become recent files.
 */
public class FileManager
{
   private final AppContext context;
   private String recovered;

   public FileManager(AppContext context)
   {
      this.context = context;
   }

   /** Opens the file into the project; the owner, if any, shows the wait cursor meanwhile. */
   public void open(ProjectModel project, String path, Component owner, boolean remember) throws Exception
   {
      if (!StringUtil.fileExists(path))
      {
         // Checked before the wait cursor is set, so a missing file leaves the cursor alone.
         throw new java.io.FileNotFoundException(path);
      }
      if (owner != null) owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try
      {
         if (StringUtil.endsWithIgnoreCase(path, ".3dz"))
         {
            // A production is unpacked into the data folder's production subfolder.
            project.openProduction(path, context.getPaths().getDataFolder() + File.separator + "production" + File.separator);
         }
         else
         {
            project.load(path, false);
         }
      }
      finally
      {
         // In finally, so a failed load still restores the cursor; the failure then skips
         // everything below.
         if (owner != null) owner.setCursor(null);
      }
      if (remember)
      {
         context.getRecentFiles().add(path);
      }
      // History is cleared only after a successful open.
      context.getHistory().reset((HistoryEntry) null);
      // The sheet is looked up under the file name the project has after loading.
      project.setSheet(context.getFileStore().load(project.getFileName()));
      // the stage, the production sheet and the tools take up the opened project
      context.getVisibility().update(project);
      project.fireStructureChanged();
      project.fireProjectChanged();
      context.getStatusMonitor().fire();
   }

   /** A recovery copy to open when start-up is complete. */
   public void recoverLater(String copy)
   {
      recovered = copy;
   }

   /** Opens the recovery copy chosen at start as an untitled, modified project; the copy goes. */
   public void openRecovered(ProjectModel project)
   {
      if (recovered == null)
      {
         return;
      }
      try
      {
         open(project, recovered, null, false);
         // Cleared after opening so the project counts as untitled and the copy is not taken as
         // its file.
         project.setFileName(null);
         project.modified = true;
         // Deleted only when the open succeeded; recovered is cleared either way, so a failed copy
         // is not tried again.
         new File(recovered).delete();
      }
      catch (Exception e)
      {
         DialogUtil.show(context.getFrame(), Messages.get("Theater.20") + recovered, Messages.get("Theater.21"), JOptionPane.ERROR_MESSAGE);
      }
      recovered = null;
   }

   public void openAutoStart(ProjectModel project) throws Exception
   {
      open(project, context.getResources().getFilePath("autoStart.3dj"), null, false);
   }

   /** Opens the last project; one that cannot be read is warned about and left out. */
   public void openRecent(ProjectModel project)
   {
      List<String> entries = context.getRecentFiles().getEntries();
      if (entries.isEmpty())
      {
         return;
      }
      try
      {
         // Only the first entry is tried; on failure it is removed so the next start does not fail
         // on it again.
         open(project, entries.get(0), null, true);
      }
      catch (Exception e)
      {
         context.getRecentFiles().remove(entries.get(0));
         DialogUtil.show(context.getFrame(), Messages.get("Theater.20") + entries.get(0), Messages.get("Theater.21"), JOptionPane.ERROR_MESSAGE);
      }
   }

   /**
    * Adds a drill file to the open production, under a key of its own in the cast list, and packs
    * the production back into its file. A file the production already holds is not added again.
    */
   public void addToProduction(ProjectModel project, String path) throws IOException
   {
      Production production = project.getProduction();
      // Checked first, so adding the same path twice changes nothing.
      if (production.findEntry(path) != null)
      {
         return;
      }
      String name = StringUtil.getFileName(path);
      production.addEntry(path);
      String[] files = Arrays.copyOf(production.getDrillFiles(), production.getDrillFiles().length + 1);
      files[files.length - 1] = name;
      production.setDrillFiles(files);
      IniFile cast = production.getCastListIni();
      // Keys count from 1 and follow the array's length: with two files before, the new one is
      // File3.
      cast.setString("Files", "File" + files.length, name);
      cast.save();
      production.pack();
   }

   /**
    * Saves the project to the path; its recovery copy is no longer needed. A drill file of a
    * production is packed back into the production's file.
    */
   public void save(ProjectModel project, String path) throws Exception
   {
      // the copy is named after the project as it was before this save
      File recoveryCopy = new File(context.getScheduler().getRecoveryPath(project));
      project.save(path);
      if (project.getProduction() != null) project.getProduction().pack();
      context.getRecentFiles().add(path);
      // Reached only after save and pack succeed; an exception keeps the recovery copy.
      recoveryCopy.delete();
      project.getDocument().getRefresher().refresh(); // the stage's status text
      context.getStatusMonitor().fire();
   }
}
