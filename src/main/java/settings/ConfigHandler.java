package settings;

import util.IniFile;

/**
 * Applies a configuration file to the program; reload() applies it again.
 */
public abstract class ConfigHandler
{
   protected final IniFile config;

   protected ConfigHandler(IniFile config)
   {
      this.config = config;
   }

   public void reload()
   {
      // Applies the same configuration object it was built with, so every reload applies the same
      // source again.
      applyConfig(config);
   }

   public abstract void applyConfig(IniFile config);
}
