package core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;

import settings.SettingsStore;

/**
 * Window-wide look settings: the main frame that owns dialogs, the panel colour, the theme and the
 * user interface scale.
 */
public class AppSettings
{
   private static Frame mainFrame;
   private static SettingsStore settings;

   /**
    * Called by AppContext's constructor; until then getMainFrame returns null and the look
    * settings use defaults.
    */
   static void register(Frame frame, SettingsStore store)
   {
      mainFrame = frame;
      settings = store;
   }

   public static Frame getMainFrame()
   {
      return mainFrame;
   }

   public static Frame getOwnerFrame()
   {
      return mainFrame;
   }

   public static boolean isDarkTheme()
   {
      // False while no settings are registered.
      return settings != null && settings.getBoolean("DarkTheme", false);
   }

   public static Color getPanelColor()
   {
      return isDarkTheme() ? new Color(60, 63, 65) : new Color(228, 228, 228);
   }

   /** The user interface scale, 1 for normal size. */
   public static float getUiScale()
   {
      if (settings == null) return 1f;
      try
      {
         // A value that is not a number falls back to 1; "1.25" gives 1.25.
         return Float.parseFloat(settings.getString("UiScale", "1"));
      }
      catch (NumberFormatException e)
      {
         return 1f;
      }
   }

   public static float getScale()
   {
      return getUiScale();
   }

   public static int scalePixels(int pixels)
   {
      // 10 pixels at scale 1.5 give 15.
      return Math.round(pixels * getUiScale());
   }

   /** A dialog font of the given size, scaled but never beyond the given largest factor. */
   public static Font scaledFont(int size, float maxScale)
   {
      // Size 12 at scale 2 with largest factor 1.5 gives round(12 × 1.5) = 18.
      return new Font("Dialog", Font.PLAIN, Math.round(size * Math.min(getUiScale(), maxScale)));
   }

   public static Dimension scaledSize(int width, int height, float maxScale)
   {
      float f = Math.min(getUiScale(), maxScale);
      return new Dimension(Math.round(width * f), Math.round(height * f));
   }

   public static void center(Window window)
   {
      window.setLocationRelativeTo(mainFrame);
   }

   public static void placeWindow(Window window)
   {
      center(window);
   }

   /** The program's settings registered by AppContext, or null before. */
   public static SettingsStore getSettings()
   {
      return settings;
   }
}
