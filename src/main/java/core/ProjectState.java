package core;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import model.ProjectModel;
import settings.SettingsStore;
import util.StringUtil;

/**
 * The state of the program around the current project: its name, file and revision for the title,
 * and the flags and values that the configuration stores and later runs read back (kept in the
 * settings' ProjectState section).
 */
public class ProjectState
{
   public static final String LIMITED_MODE = "LimitedMode";
   public static final String REOPEN_LAST = "ReopenLast";
   private static final String SECTION = "ProjectState";

   private final ProjectModel project;
   private final SettingsStore settings;
   /**
    * Kept in memory only, not in the settings; insertion order is kept.
    */
   private final Map<String, String> updates = new LinkedHashMap<>();
   /**
    * "empty" until setApi is called.
    */
   private String api = "empty";

   public ProjectState(ProjectModel project, SettingsStore settings)
   {
      this.project = project;
      this.settings = settings;
   }

   public boolean getFlag(String name, boolean def)
   {
      return settings.getBoolean(SECTION, name, def);
   }

   public boolean hasFlag(String name)
   {
      return getFlag(name, false);
   }

   public void setFlag(String name, boolean value)
   {
      settings.setBoolean(SECTION, name, value);
   }

   public long getLongValue(String name, long def)
   {
      return settings.getLong(SECTION, name, def);
   }

   public void setLongValue(String name, long value)
   {
      settings.setLong(SECTION, name, value);
   }

   public String getStringValue(String name, String def)
   {
      return settings.getString(SECTION, name, def);
   }

   public void setStringValue(String name, String value)
   {
      settings.setString(SECTION, name, value);
   }

   public String getModelCode()
   {
      return settings.getString(SECTION, "ModelCode", "");
   }

   public void setApi(String api)
   {
      this.api = api;
   }

   public String getApi()
   {
      return api;
   }

   public void clearUpdates()
   {
      updates.clear();
   }

   public void putUpdate(String key, String value)
   {
      updates.put(key, value);
   }

   public Map<String, String> getUpdates()
   {
      // The live map, not a copy.
      return updates;
   }

   public String getProjectName()
   {
      return project.getProjectName();
   }

   public boolean isUntitled()
   {
      return project.getFileName() == null;
   }

   /** A project has its own history once it has been saved with a revision. */
   public boolean hasOwnHistory()
   {
      return project.revision > 0;
   }

   /** The revision, zero-padded to the given number of digits. */
   public String getRevision(int digits)
   {
      // Revision 7 with 3 digits gives "007"; a longer revision is kept whole, 1234 stays "1234".
      return String.format("%0" + digits + "d", project.revision);
   }

   /** The file the user opened: the production (.3dz) of a drill file unpacked from one. */
   private String file()
   {
      return project.getProduction() != null ? project.getProduction().getSourcePath() : project.getFileName();
   }

   /** The file's name without its extension ("" when untitled); in full, its whole path. */
   public String getFileName(boolean full)
   {
      String path = file();
      if (path == null) return "";
      return full ? path : StringUtil.removeExtension(StringUtil.getFileName(path));
   }

   /** The file's extension with its dot, upper case when asked. */
   public String getFileType(boolean upper)
   {
      String path = file();
      if (path == null) return "";
      // The extension is what is left after the name without it: "show.3dj" gives ".3dj"; no
      // extension gives "".
      String type = StringUtil.getFileName(path).substring(StringUtil.removeExtension(StringUtil.getFileName(path)).length());
      return upper ? type.toUpperCase() : type;
   }

   /** The file's folder, in full or by its name only. */
   public String getFolder(boolean full)
   {
      String path = file();
      if (path == null) return "";
      // Made absolute first, so a bare file name still has a parent folder.
      File dir = new File(path).getAbsoluteFile().getParentFile();
      return full ? dir.getPath() : dir.getName();
   }

   public static final String SKIP_STARTUP_DIALOG = "SkipStartupDialog";

   public boolean skipsStartupDialog()
   {
      return hasFlag(SKIP_STARTUP_DIALOG);
   }

   // copies that the scheduler saved and no save removed
   public boolean hasRecoveryFiles()
   {
      // Resolves the data folder afresh; list() gives null when the recovery folder does not
      // exist.
      String[] copies = new File(new Paths().getDataFolder(), "recovery").list();
      return copies != null && copies.length > 0;
   }
}
