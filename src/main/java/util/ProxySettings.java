package util;

import settings.SettingsStore;

/**
 * The proxy of the program's http and https connections: kept in the settings and applied to the
 * JVM's proxy properties. The test proxy (ctrl-click on the network dialog's OK) is a setting that
 * points at this machine by default; while it is on, applied settings are stored but the JVM keeps
 * using the test proxy until the program ends.
 */
public final class ProxySettings
{
   public static final String SECTION = "Network";

   private static SettingsStore store;
   private static boolean testProxy;

   private ProxySettings()
   {
   }

   /** Sets the settings the proxy is kept in. */
   public static void use(SettingsStore settings)
   {
      store = settings;
   }

   public static String getHost()
   {
      // use() must be called before any getter or setter; store is null until then.
      return store.getString(SECTION, "ProxyHost", "");
   }

   public static int getPort()
   {
      return store.getInt(SECTION, "ProxyPort", 0);
   }

   /** Keeps host and port in the settings (which save themselves) and applies them; an empty host means no proxy. */
   public static void apply(String host, int port)
   {
      store.setString(SECTION, "ProxyHost", host);
      store.setInt(SECTION, "ProxyPort", port);
      // While the test proxy is on, the new values are only stored and the JVM properties keep the
      // test proxy.
      if (!testProxy)
      {
         setProperties(host, port);
      }
   }

   public static void applyTestProxy()
   {
      // Nothing in this class turns the flag off again, so the test proxy stays for the rest of
      // the run.
      testProxy = true;
      setProperties(store.getString(SECTION, "TestProxyHost", "127.0.0.1"),
                    store.getInt(SECTION, "TestProxyPort", 8888));
   }

   private static void setProperties(String host, int port)
   {
      for (String scheme : new String[] {"http", "https"})
      {
         // An empty host clears both properties, so connections go direct; host must not be null.
         if (host.isEmpty())
         {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
         }
         else
         {
            System.setProperty(scheme + ".proxyHost", host);
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
         }
      }
   }
}
