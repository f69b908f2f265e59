package preferences;

/**
 * Told when a preference changes.
 */
public abstract class PreferenceListener
{
   /**
    * Called synchronously on the writing thread, after the value is stored.
    */
   public abstract void preferencesChanged(PreferenceEvent event);
}
