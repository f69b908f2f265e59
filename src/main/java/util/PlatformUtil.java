package util;

/**
 * Questions about the platform the program runs on.
 */
public class PlatformUtil
{
   public static boolean isMac()
   {
      return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
   }

   /** Dialogs are kept above the main window on mac, where they may otherwise fall behind it. */
   public static boolean keepDialogsOnTop()
   {
      return isMac();
   }
}
