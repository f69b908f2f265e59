/*
 * Covers production archives (.3dz) holding several drill files with a cast list INI: creating and
 * packing, reopening into a fresh contents folder, finding and removing entries, rebuilding the
 * cast list, opening the first entry into a model, and refusing a newer major version. drill()
 * saves a small project whose element 7 has a name and element 8 has none, and returns its path
 * for addEntry.
 */
package drill;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import core.Messages;
import model.ProjectModel;
import util.Archiver;
import util.IniFile;

class ProductionTest
{
	@TempDir Path dir;

	String drill(String name, String title, String element) throws Exception
	{
		ProjectModel p = new ProjectModel();
		p.setTitle(title);
		p.getElements().add(new ElementRecord(7, element));
		p.getElements().add(new ElementRecord(8, ""));
		p.save(dir.resolve(name).toString());
		return dir.resolve(name).toString();
	}

	@Test
	void productionPacksAndReopens() throws Exception
	{
		String zip = dir.resolve("show.3dz").toString();
		// Contents folders end with a separator because entry paths are formed by appending file
		// names to them.
		Production p = Production.create(zip, dir.resolve("s1") + File.separator);
		// The title is saved trimmed and reopens as "Show".
		p.setTitle(" Show ");
		p.setDrillFiles(new String[] { "a.3dj", "b.3dj", "c.3dj", "d.3dj" });
		p.addEntry(drill("a.3dj", "Opener", "Lead"));
		p.addEntry(drill("b.3dj", "Closer", "Drum"));
		// c and d are not in the cast list yet
		p.addEntry(drill("c.3dj", "Middle", "Horn"));
		p.addEntry(drill("d.3dj", "Encore", "Flag"));
		// the cast list's file names are matched ignoring case
		IniFile cast = p.getCastListIni();
		cast.setString("Files", "F1", "A.3DJ");
		cast.setString("Files", "F2", "b.3dj");
		cast.setString(":Gone", "1", "Old");
		cast.save();
		// A ~lock file in the contents folder is not carried into the reopened copy.
		Files.writeString(Path.of(p.getContentsDir(), "~lock"), "left out");
		p.pack();

		Production q = new Production(zip, dir.resolve("s2") + File.separator);
		q.open(null, true);
		assertEquals("Show", q.getTitle());
		assertEquals(4, q.getEntryCount());
		assertFalse(new File(q.getContentsDir() + "~lock").exists());
		DrillFile[] entries = q.getEntries();
		assertEquals(q.getContentsDir() + "b.3dj", entries[1].getPath());
		// findEntry matches by file name and ignores the directory given.
		assertSame(entries[0], q.findEntry("/elsewhere/a.3dj"));
		assertNull(q.findEntry("/elsewhere/e.3dj"));
		cast = q.getCastListIni();
		assertEquals(4, cast.getKeys("Files").length);
		assertEquals("a.3dj", cast.getString("Files", "F1", null));
		assertEquals("Opener", cast.getString("Titles", "F1", null));
		assertEquals("Closer", cast.getString("Titles", "F2", null));
		java.util.List<String> titles = new java.util.ArrayList<>();
		for (String key : cast.getKeys("Titles")) titles.add(cast.getString("Titles", key, null));
		assertTrue(titles.containsAll(java.util.List.of("Middle", "Encore")), titles.toString());
		// Section :F2 maps element 7 of b.3dj to its name; :F1 holds one key because element 8 is
		// unnamed.
		assertEquals("Drum", cast.getString(":F2", "7", null));
		assertEquals(1, cast.getKeys(":F1").length);
		assertEquals(0, cast.getKeys(":Gone").length);

		// opened without UI, the entries are there too
		Production u = new Production(zip, dir.resolve("s4") + File.separator);
		u.open(null, false);
		assertNotNull(u.findEntry("c.3dj"));

		// Removal deletes the copy in s2 only; the archive still has a.3dj, as the model opened
		// from it in s3 shows.
		q.removeEntry("a.3dj");
		assertFalse(new File(q.getContentsDir() + "a.3dj").exists());
		assertNull(q.findEntry("a.3dj"));

		ProjectModel m = new ProjectModel();
		Production r = m.openProduction(zip, dir.resolve("s3") + File.separator);
		// openProduction loads entry 0 into the model.
		assertEquals(r.getEntryPath(0), m.getFileName());
		assertEquals("Opener", m.getTitle());
	}

	@Test
	void newerMajorVersionIsRefused() throws Exception
	{
		Path src = Files.createDirectories(dir.resolve("src"));
		IniFile ini = new IniFile(src.resolve("production.ini").toString());
		// An archive holding only production.ini with MajorVersion 2 under Wizard is refused.
		ini.setInt("Wizard", "MajorVersion", 2);
		ini.save();
		String zip = dir.resolve("new.3dz").toString();
		new Archiver().compress(src.toString(), zip);
		Production p = new Production(zip, dir + File.separator);
		// Opened twice to check the refusal and its message repeat on a second call.
		for (int call = 0; call < 2; call++)
		{
			Exception e = assertThrows(Exception.class, () -> p.open(null, true));
			assertEquals(Messages.getString("drill.Production.24") + Messages.getString("drill.Production.25"), e.getMessage());
		}
	}
}
