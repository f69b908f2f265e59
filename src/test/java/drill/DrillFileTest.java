/*
 * Checks the drill project format: a full ProjectModel save and read-only load round trip, a
 * truncated file failing without touching the model it was loaded into, and DrillImage records.
 * read() builds a DrillImage from bytes for a given record version and asserts every byte was
 * consumed; record() writes the version 11 layout, a path through writeString then index and
 * sub-index as shorts, and reads it back. Image tests cover what older versions 8 and 10 keep, the
 * sizes each write variant reports, identity checks on file names, and the folders locate()
 * searches in order.
 */
package drill;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import model.Item;
import model.ProjectModel;
import settings.SettingsStore;

class DrillFileTest
{
	@TempDir Path dir;

	static DrillImage read(ProjectModel p, ByteArrayOutputStream b, int version) throws Exception
	{
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b.toByteArray()));
		DrillImage image = new DrillImage(p, in, version);
		// The constructor must consume exactly the written record; any byte left over means the
		// version's layout was misread.
		assertEquals(0, in.available());
		return image;
	}

	static DrillImage record(ProjectModel p, String path, int index, int subIndex) throws Exception
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		p.writeString(out, path);
		out.writeShort(index);
		out.writeShort(subIndex);
		return read(p, b, 11);
	}

	@Test
	void drillFileRoundTrip() throws Exception
	{
		ProjectModel p = new ProjectModel();
		p.setTitle("Opener");
		p.getElements().add(new ElementRecord(7, "Lead"));
		// An empty name reads back as an unnamed element.
		p.getElements().add(new ElementRecord(8, ""));
		p.getNotes().note3 = "Shoes";
		// A null note reads back as null.
		p.getNotes().note5 = null;
		p.getImages().add(record(p, "/pics/flag.png", 2, 3));
		// An empty path reads back as a null path while its sub-index 5 survives.
		p.getImages().add(record(p, "", 4, 5));
		Item item = new Item();
		item.setName("Rifle");
		item.marked = true;
		p.getItems().add(item);
		// Performers start at (3, 4); the second reads back at (5, 4), two units along x.
		p.getDocument().addPerformers(2, new geom.Vector2(3, 4), 2);
		p.setUploadRecord(new ProjectModel.UploadRecord("Opener", 3, "/items/opener"));
		p.getSheetRows().get(1)[4] = "Red shoes";
		String path = dir.resolve("show.3dj").toString();
		p.save(path);

		ProjectModel q = new ProjectModel();
		// Loading with true marks the model read-only and sets the document path to the file.
		q.load(path, true);
		assertTrue(q.readOnly);
		assertEquals(path, q.getDocument().getPath());
		assertEquals("Opener", q.getTitle());
		assertEquals(2, q.getElements().size());
		assertEquals("Lead", q.getElements().getElement(0).getName());
		assertFalse(q.getElements().getElement(1).isNamed());
		assertEquals("Shoes", q.getNotes().note3);
		assertNull(q.getNotes().note5);
		assertEquals("/pics/flag.png", q.getImages().get(0).getPath());
		assertEquals(3, q.getImages().get(0).getSubIndex());
		assertNull(q.getImages().get(1).getPath());
		assertEquals(5, q.getImages().get(1).getSubIndex());
		assertEquals("Rifle", q.getItems().itemAt(0).getName());
		assertTrue(q.getItems().itemAt(0).marked);
		// active was never set on the item and reads back false.
		assertFalse(q.getItems().itemAt(0).active);
		assertEquals(new geom.Vector2(5, 4), q.getDocument().page().get(1).position);
		assertEquals(3, q.getUploadRecord().getRevision());
		assertEquals("Red shoes", q.getSheetRows().get(1)[4]);
	}

	@Test
	void aFileThatBreaksPartWayLeavesTheOpenProjectAsItWas() throws Exception
	{
		ProjectModel p = new ProjectModel();
		p.setTitle("Closer");
		p.getElements().add(new ElementRecord(9, "Drum"));
		p.getDocument().addPerformers(3, new geom.Vector2(0, 0), 2);
		p.save(dir.resolve("closer.3dj").toString());
		byte[] bytes = Files.readAllBytes(dir.resolve("closer.3dj"));
		ProjectModel open = new ProjectModel();
		open.setTitle("Opener");
		open.getDocument().addPerformers(1, new geom.Vector2(0, 0), 2);
		open.save(dir.resolve("opener.3dj").toString());
		// Cut after 60 bytes and just short of the end, so the load fails early and late in the
		// file.
		for (int length : new int[] { 60, bytes.length - 3 })
		{
			// The same model is loaded twice, so the second cut also checks that the first failure
			// left nothing behind.
			Files.write(dir.resolve("broken.3dj"), java.util.Arrays.copyOf(bytes, length));
			assertThrows(java.io.IOException.class, () -> open.load(dir.resolve("broken.3dj").toString(), false));
			assertEquals("Opener", open.getTitle());
			assertTrue(open.getElements().isEmpty());
			assertEquals(1, open.getDocument().page().size());
			// The file name stays the one set by the earlier save of opener.3dj.
			assertEquals(dir.resolve("opener.3dj").toString(), open.getFileName());
		}
	}

	@Test
	void imageRecordsFollowTheirVersion() throws Exception
	{
		ProjectModel p = new ProjectModel();
		// Accented characters check that each size method matches the bytes actually written for a
		// non-ASCII path.
		DrillImage image = record(p, "/pics/\u00e9t\u00e9.png", 4, 5);

		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// write() has no index fields, so a version 8 read gives -1 for both.
		image.write(new DataOutputStream(b));
		assertEquals(image.getSize(), b.size());
		DrillImage v8 = read(p, b, 8);
		assertEquals(-1, v8.getIndex());
		assertEquals(-1, v8.getSubIndex());

		b = new ByteArrayOutputStream();
		// writeIndex adds only the index, so version 10 reads index 4 and sub-index -1.
		image.writeIndex(new DataOutputStream(b));
		assertEquals(image.getSizeWithIndex(), b.size());
		DrillImage v10 = read(p, b, 10);
		assertEquals(4, v10.getIndex());
		assertEquals(-1, v10.getSubIndex());

		b = new ByteArrayOutputStream();
		// writeSubIndex is the full version 11 record and reads back the same as the original.
		image.writeSubIndex(new DataOutputStream(b));
		assertEquals(image.getSizeWithSubIndex(), b.size());
		assertTrue(read(p, b, 11).sameAs(image));

		// After unload the path is written as nothing and reads back null.
		image.unload();
		b = new ByteArrayOutputStream();
		image.writeSubIndex(new DataOutputStream(b));
		assertEquals(image.getSizeWithSubIndex(), b.size());
		assertNull(read(p, b, 11).getPath());
	}

	@Test
	void sameAsAndMatches() throws Exception
	{
		ProjectModel p = new ProjectModel();
		DrillImage a = record(p, "/x/Pic.PNG", 1, 2);
		// sameAs compares file names ignoring case and directory, on either separator style, plus
		// the sub-index; a null path equals only another null path.
		assertTrue(a.sameAs(record(p, "C:\\y\\pic.png", 1, 2)));
		assertFalse(a.sameAs(record(p, "/x/Pic.PNG", 1, 3)));
		assertFalse(a.sameAs(record(p, null, 1, 2)));
		assertTrue(record(p, null, 1, 2).sameAs(record(p, null, 1, 2)));
		// matches compares file names with case and ignores directories; after unload nothing
		// matches.
		assertTrue(a.matches("/home/x/Pic.PNG"));
		assertFalse(a.matches("/x/pic.png"));
		a.unload();
		assertFalse(a.matches("/x/Pic.PNG"));
	}

	@Test
	void locateSearchesProductionDocumentOriginalAssetThenDrillFolder() throws Exception
	{
		ProjectModel p = new ProjectModel();
		SettingsStore settings = new SettingsStore(dir.resolve("settings.ini").toString());
		settings.setString("PropsPath", dir.resolve("props").toString());
		p.setSettings(settings);
		p.setFileName(dir.resolve("doc/show.3dj").toString());
		// Each round deletes the copy just found, so the next round must find the next folder in
		// this order: production file's folder, project file's folder, original path, PropsPath,
		// drill file's folder, then docs/sub.
		String[] order = { "prod", "doc", "orig", "props", "drill", "docs/sub" };
		for (String d : order)
		{
			Files.createDirectories(dir.resolve(d));
			ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", dir.resolve(d + "/a.png").toFile());
		}
		String orig = dir.resolve("orig/a.png").toString();
		String production = dir.resolve("prod/show.3dz").toString();
		String drillFile = dir.resolve("drill/show.3dj").toString();
		Frame root = new Frame();
		for (String d : order)
		{
			DrillImage image = record(p, orig, 0, 0);
			assertTrue(image.locate(production, drillFile, root));
			assertEquals(dir.resolve(d + "/a.png").toString(), image.getPath());
			assertNotNull(image.getImage());
			Files.delete(dir.resolve(d + "/a.png"));
		}
		DrillImage image = record(p, orig, 0, 0);
		// With every copy gone locate fails and leaves the original path in place.
		assertFalse(image.locate(production, drillFile, root));
		assertEquals(orig, image.getPath());
		root.dispose();
	}
}
