package server;

import util.IniFile;

/**
 * The UDB server addresses and limits read from the configuration. Values are gathered first and
 * take effect together on commit(); the committed settings are what the upload client uses.
 */
public class ServerSettings
{
   /**
    * Until the first commit, the active settings have null addresses and all-zero limits.
    */
   private static ServerSettings active = new ServerSettings(null);

   private final IniFile config;
   private String testServerAddress, testServerPathVersion, serverAddress, serverPathVersion, udb3dServerAddress;
   /**
    * All limits are 0 until setLimits is called.
    */
   private ServerLimits limits = new ServerLimits();

   public ServerSettings(IniFile config)
   {
      this.config = config;
   }

   /** The settings last committed. */
   public static ServerSettings getActive()
   {
      return active;
   }

   public void commit()
   {
      // The object itself becomes active, not a copy. Setters called on it after commit change the
      // active settings at once.
      active = this;
   }

   public void setTestServerAddress(String address) { testServerAddress = address; }
   public void setTestServerPathVersion(String path) { testServerPathVersion = path; }
   public void setServerAddress(String address) { serverAddress = address; }
   public void setServerPathVersion(String path) { serverPathVersion = path; }
   public void setUdb3dServerAddress(String address) { udb3dServerAddress = address; }
   public void setLimits(ServerLimits limits) { this.limits = limits; }
   public String getTestServerAddress() { return testServerAddress; }
   public String getTestServerPathVersion() { return testServerPathVersion; }
   public String getServerAddress() { return serverAddress; }
   public String getServerPathVersion() { return serverPathVersion; }
   public String getUdb3dServerAddress() { return udb3dServerAddress; }
   public ServerLimits getLimits() { return limits; }
}
