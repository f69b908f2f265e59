package core;

import java.io.File;

/**
 * Where the program keeps its data. The data folder is a folder in the user's home unless the
 * system property py3d.data moves it (tests and tries use that, so a real user's data is never
 * touched).
 */
public class Paths
{
   public String getDataFolder()
   {
      String moved = System.getProperty("py3d.data");
      // Read on every call, so setting the property later still moves the folder.
      return moved != null ? moved : System.getProperty("user.home") + File.separator + ".py3d";
   }

   public String getConfigPath()
   {
      return getDataFolder() + File.separator + "config.ini";
   }

   public String getSettingsPath()
   {
      return getDataFolder() + File.separator + "settings.ini";
   }
}
