/*
 * Tests IniFile on a save and reload. Strings, booleans, longs and string lists survive the round
 * trip, a list shrinks when rewritten, lookups ignore case, and a secure section keeps its flag.
 * Saving clears the modified flag. When a secure section's value is changed outside the program,
 * that value is dropped on the next load while the other sections still load.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniFileTest
{
   @TempDir Path dir;

   @Test
   void roundTripKeepsValuesListsAndSecureSections() throws Exception
   {
      String path = dir.resolve("a.ini").toString();
      IniFile ini = new IniFile(path);
      ini.setString("Main", "Name", "Show");
      ini.setBoolean("Main", "On", true);
      ini.setLong("Main", "Big", 1L << 40);
      ini.setStrings("List", "Files", new String[] { "a.3dj", "b.3dj", "c.3dj" });
      // Rewriting the list with one item leaves only x.3dj, though the section still holds two
      // keys, as the later getKeys check shows.
      ini.setStrings("List", "Files", new String[] { "x.3dj" });
      ini.setString("Key", "Pwd", "secret");
      ini.setSectionSecure("Key", true);
      assertTrue(ini.isModified());
      ini.save();
      assertFalse(ini.isModified());

      IniFile read = new IniFile(path);
      // Lower-case section and key names still find "Main" and "Name".
      assertEquals("Show", read.getString("main", "name", null));
      assertTrue(read.getBoolean("Main", "On", false));
      assertEquals(1L << 40, read.getLong("Main", "Big", 0));
      assertArrayEquals(new String[] { "x.3dj" }, read.getStrings("List", "Files"));
      assertEquals(2, read.getKeys("List").length);
      assertEquals("secret", read.getString("Key", "Pwd", null));
      assertTrue(read.isSectionSecure("Key"));
      // "Show" is not a number, so getInt returns the default of 5.
      assertEquals(5, read.getInt("Main", "Name", 5));

      // Only the value text changes, so the file is still a valid ini file.
      Files.writeString(Path.of(path), Files.readString(Path.of(path)).replace("Pwd=secret", "Pwd=other"));
      IniFile edited = new IniFile(path);
      assertNull(edited.getString("Key", "Pwd", null), "a secure section edited outside is dropped");
      assertEquals("Show", edited.getString("Main", "Name", null));
   }
}
