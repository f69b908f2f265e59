package core;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's texts, from the messages bundle in the chosen language.
 */
public class Messages
{
   private static ResourceBundle bundle = ResourceBundle.getBundle("messages", Locale.ROOT);

   /** "default" keeps the bundle's own language; any other value picks that locale's bundle. */
   public static void setLanguage(String language)
   {
      // Any value but "default" or null is taken as a language code, such as "de".
      Locale locale = language == null || language.equals("default") ? Locale.ROOT : new Locale(language);
      bundle = ResourceBundle.getBundle("messages", locale);
   }

   public static String getString(String key)
   {
      try
      {
         return bundle.getString(key);
      }
      catch (MissingResourceException e)
      {
         // A missing key shows as !key! instead of throwing, so it is easy to spot.
         return '!' + key + '!';
      }
   }

   public static String get(String key)
   {
      return getString(key);
   }
}
