package server;

import util.IniFile;

/**
 * Holds the licence state of the configuration in use.
 */
public class LicenseManager
{
   /**
    * Until setConfig, the state has no configuration, so its refresh reads nothing.
    */
   private LicenseState state = new LicenseState(null);

   public void setConfig(IniFile config)
   {
      state = new LicenseState(config);
   }

   public LicenseState getLicenseState()
   {
      return state;
   }
}
