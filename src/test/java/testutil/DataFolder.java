package testutil;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/** Puts the py3d.data property back after each test as the test found it. */
public class DataFolder implements BeforeEachCallback, AfterEachCallback
{
   /**
    * Holds null when the property was unset before the test. System.setProperty rejects null, so
    * in that case the property is cleared instead.
    */
   private String found;

   public void beforeEach(ExtensionContext context)
   {
      found = System.getProperty("py3d.data");
   }

   public void afterEach(ExtensionContext context)
   {
      if (found == null) System.clearProperty("py3d.data");
      else System.setProperty("py3d.data", found);
   }
}
