package core;

import model.ProjectModel;

import java.io.File;

import javax.swing.Timer;

/**
 * Saves a recovery copy of a modified project every few minutes (setting RecoveryMinutes) into the
 * data folder's recovery folder; the next start offers the copies that remain.
 */
public class Scheduler
{
   private final AppContext context;
   private Timer timer;

   public Scheduler(AppContext context)
   {
      this.context = context;
   }

   public void start()
   {
      // At least one minute, so a setting of zero or below cannot make a zero-delay timer; the
      // default 5 gives 300000 ms.
      int minutes = Math.max(1, context.getSettings().getInt("RecoveryMinutes", 5));
      timer = new Timer(minutes * 60000, e -> saveRecovery());
      timer.start();
   }

   public void stop()
   {
      if (timer != null) timer.stop();
   }

   public String getRecoveryPath(ProjectModel project)
   {
      return getRecoveryFolder() + File.separator + project.getProjectName() + ".3dj";
   }

   public String getRecoveryFolder()
   {
      return context.getPaths().getDataFolder() + File.separator + "recovery";
   }

   /** Writes the copy without changing the project's file or modified state. */
   public boolean saveRecovery()
   {
      ProjectModel project = context.getProject();
      // Nothing is written for an unmodified project.
      if (!project.isModified())
      {
         return false;
      }
      String fileName = project.getFileName();
      try
      {
         new File(getRecoveryFolder()).mkdirs();
         project.save(getRecoveryPath(project));
         return true;
      }
      catch (Exception e)
      {
         e.printStackTrace();
         return false;
      }
      finally
      {
         // Restored in finally, so a save that throws also leaves the file name and the modified
         // flag as they were.
         project.setFileName(fileName);
         project.modified = true;
      }
   }
}
