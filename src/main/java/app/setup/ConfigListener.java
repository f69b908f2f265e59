package app.setup;

/**
 * Told when the configuration changes.
 */
public interface ConfigListener
{
   /**
    * The event's source is the configuration. Its section and key may be null.
    */
   void configChanged(ConfigEvent event);
}
