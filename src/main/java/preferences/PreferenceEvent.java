/*
 * Carries the section and key of the preference just written from Preferences to its listeners;
 * they read the new value from the store.
 */
package preferences;

import java.util.EventObject;

/**
 * Names the preference that changed.
 */
public class PreferenceEvent extends EventObject
{
   private final String section, key;

   public PreferenceEvent(Object source, String section, String key)
   {
      super(source);
      this.section = section;
      this.key = key;
   }

   public String getSection() { return section; }
   public String getKey() { return key; }
}
