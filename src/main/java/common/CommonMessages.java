package common;

import core.Messages;

/**
 * Messages shared by the dialogs; they come from the one message bundle.
 */
public class CommonMessages
{
   public static void setLanguage(String language)
   {
      // Only forwards; the bundle is shared, so every text changes language.
      Messages.setLanguage(language);
   }
}
