package core;

/**
 * Names of the settings the program reads in more than one place.
 */
public class SettingKeys
{
   /**
    * Renaming one of these strings loses the values already stored under it.
    */
   public static final String AUTO_START = "AutoStart";
   public static final String VIEW_POSITION = "ViewPosition";
}
