package editor;

import core.Messages;

/**
 * Messages of the editing tools; they come from the one message bundle.
 */
public class EditorMessages
{
   public static void setLanguage(String language)
   {
      // This switches the one shared bundle, so every message of the program changes, not only the
      // editor's.
      Messages.setLanguage(language);
   }
}
