package app.setup;

import java.util.EventObject;

/**
 * A change of the configuration: of the whole file, of one section, or of one key's value.
 */
public class ConfigEvent extends EventObject
{
   private final String section, key, value;

   public ConfigEvent(AppConfig config)
   {
      // Null section, key and value mean the whole file changed.
      this(config, null, null, null);
   }

   public ConfigEvent(AppConfig config, String section)
   {
      // A null key and value mean the whole section changed.
      this(config, section, null, null);
   }

   public ConfigEvent(AppConfig config, String section, String key, String value)
   {
      super(config);
      this.section = section;
      this.key = key;
      this.value = value;
   }

   public String getSection() { return section; }
   public String getKey() { return key; }
   public String getValue() { return value; }
}
