/*
 * Shared static constants: AWT colors and fonts built once in the static block, plus fixed seed
 * strings and an activation code.
 */
package app.setup;

import java.awt.Color;
import java.awt.Font;

public class AppConstants {
   public static final Color BLUE;
   public static final Color GREEN;
   public static final Color RED;
   public static final Color LIGHT_GRAY;
   public static final Color BLACK;
   public static final Color STANDARD_LIGHT_GRAY;
   public static final Font BODY_FONT;
   public static final Font SMALL_FONT;
   public static final Color LIGHT_PANEL_BG;
   public static final Color PANEL_BG;

    public static String getInstallSeed()
    {
        return "INSTALLATION_SEED_PLACEHOLDER";
    }

    public static String getSerialSeed()
    {
        String SERIAL_SEED = "SERIAL_SEED_PLACEHOLDER";
        return SERIAL_SEED;
    }

    /**
     * AppConfig.writeVersion stores this value under Version/ActCode.
     */
    public static String getActCode()
    {
        return "11";
    }

   static {
      BLUE = Color.blue;                               // 0000ff
      GREEN = Color.green;                             // 00ff00
      RED = Color.red;                                 // ff0000
      LIGHT_GRAY = Color.LIGHT_GRAY;             // c0c0c0
      BLACK = Color.black;                             // 000000
      // Color.LIGHT_GRAY and Color.lightGray are the same AWT color, so this constant equals
      // LIGHT_GRAY.
      STANDARD_LIGHT_GRAY = Color.lightGray;           // c0c0c0
      BODY_FONT = new Font("SansSerif", Font.PLAIN, 12);
      // A 7-point font, far smaller than the 12-point body font.
      SMALL_FONT = new Font("SansSerif", Font.PLAIN, 7);
      LIGHT_PANEL_BG = new Color(232, 232, 232); // e8e8e8
      PANEL_BG = new Color(228, 228, 228);       // e4e4e4
   }
}
