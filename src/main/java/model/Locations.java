package model;

import java.io.File;

import settings.SettingsStore;

/**
 * The asset folders (Props, PropModels, PropSolids, Fabrics, FabricsUniforms) set in the settings
 * as kind + "Path".
 */
public class Locations
{
   private final SettingsStore settings;

   public Locations(SettingsStore settings)
   {
      this.settings = settings;
   }

   /** The folder set for the kind, or null when none is set. */
   public String getPath(String kind)
   {
      // A missing settings store counts as no folder. The key is the kind plus "Path", for example
      // "PropsPath" for "Props".
      String path = settings == null ? null : settings.getString(kind + "Path", null);
      // An empty path is treated as unset.
      return path == null || path.isEmpty() ? null : path;
   }

   /** The path of the named file in the kind's folder when it exists there, else null. */
   public String findFile(String kind, String name)
   {
      String dir = getPath(kind);
      if (dir == null || name == null) return null;
      File f = new File(dir, name);
      // isFile is false for folders and missing files, so only an existing regular file yields a
      // path.
      return f.isFile() ? f.getPath() : null;
   }
}
