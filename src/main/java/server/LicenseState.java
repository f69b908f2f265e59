package server;

import util.IniFile;

/**
 * The licence values of the configuration's Licensing section. refresh() reads them again after
 * the configuration changed. Only the licence server can confirm a licence, so the state is never
 * licensed on its own.
 */
public class LicenseState
{
   private final IniFile config;
   private String serial = "";
   private long expiry = 0;
   private boolean licensed = false;

   public LicenseState(IniFile config)
   {
      this.config = config;
   }

   public void refresh()
   {
      // Without a configuration, the serial stays empty and the expiry stays 0.
      if (config == null) return;
      serial = config.getString("Licensing", "Serial", "");
      // A missing key gives an expiry of 0.
      expiry = config.getLong("Licensing", "Expiry", 0L);
   }

   public String getSerial() { return serial; }
   public long getExpiry() { return expiry; }
   public boolean isLicensed() { return licensed; }
}
