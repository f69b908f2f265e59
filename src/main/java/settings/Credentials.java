/*
 * Holds the FTP and CC user names and passwords as plain fields that callers set and read through
 * the accessors.
 */
package settings;

import util.IniFile;

/**
 * The FTP and CC user names and passwords read from the configuration.
 */
public class Credentials
{
   private final IniFile config;
   /**
    * Each value stays null until its setter runs, and each getter returns whatever was last set,
    * null included.
    */
   private String ftpUser, ftpPassword, ccUser, ccPassword;

   public Credentials(IniFile config)
   {
      this.config = config;
   }

   public void setFtpUser(String user) { ftpUser = user; }
   public void setFtpPassword(String password) { ftpPassword = password; }
   public void setCcUser(String user) { ccUser = user; }
   public void setCcPassword(String password) { ccPassword = password; }
   public String getFtpUser() { return ftpUser; }
   public String getFtpPassword() { return ftpPassword; }
   public String getCcUser() { return ccUser; }
   public String getCcPassword() { return ccPassword; }
}
