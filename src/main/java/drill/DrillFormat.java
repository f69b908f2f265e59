/*
 * Writes and reads the project's .3dj stream as a fixed sequence of sections with no markers
 * between them, so read must take the sections in exactly the order write puts them. Each list is
 * stored as a count followed by that many records. Read parses every section into local values
 * before it touches the project, then copies them in. locateImages is a separate later step that
 * finds the files of the images read.
 */
package drill;

import geom.Vector2;
import model.Element;
import model.Item;
import model.ItemList;
import model.NoteHeaders;
import model.ProjectModel;

import java.awt.Color;
import java.awt.Frame;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The project's own .3dj format: the format version, the title, the elements (id, name), the five
 * note headers, the images (DrillImage records with index and subIndex), the items, the
 * drawing's pages with their performers, the item's last UDB upload, and (from version 12) the
 * production sheet's five notes of each element.
 */
public class DrillFormat
{
	/** The version written; DrillImage reads its records by the version of the file. */
	public static final int VERSION = 12;

	public static void write(ProjectModel project, DataOutputStream out) throws IOException
	{
		// Writes every page the drawing holds.
		write(project, out, project.getDocument().pages);
	}

	/** Writes the project with only the given pages of its drawing. */
	public static void write(ProjectModel project, DataOutputStream out, java.util.List<doc.ElementList> pages) throws IOException
	{
		// The version goes first so read can refuse newer files and DrillImage can choose its
		// record layout.
		out.writeInt(VERSION);
		project.writeString(out, project.getTitle());

		ElementList elements = project.getElements();
		out.writeInt(elements.size());
		for (ElementRecord e : elements)
		{
			out.writeInt(e.getId());
			project.writeString(out, e.getName());
		}

		NoteHeaders notes = project.getNotes();
		// Exactly five headers are written with no count before them, and read expects five.
		for (String note : new String[] { notes.note1, notes.note2, notes.note3, notes.note4, notes.note5 })
		{
			project.writeString(out, note);
		}

		out.writeInt(project.getImages().size());
		for (DrillImage image : project.getImages())
		{
			image.writeSubIndex(out);
		}

		ItemList items = project.getItems();
		out.writeInt(items.size());
		for (Item item : items)
		{
			project.writeString(out, item.getName());
			out.writeBoolean(item.active);
			out.writeBoolean(item.alwaysActive);
			out.writeBoolean(item.marked);
		}

		out.writeInt(pages.size());
		for (doc.ElementList page : pages)
		{
			out.writeInt(page.size());
			for (Element e : page)
			{
				out.writeLong(e.id);
				project.writeString(out, e.label);
				out.writeFloat(e.position.x);
				out.writeFloat(e.position.y);
				out.writeInt(e.typeId);
				out.writeInt(e.kind);
				// The colour is stored as one packed int; read rebuilds it with new Color(int),
				// which makes it opaque.
				out.writeInt(e.color.getRGB());
				out.writeBoolean(e.hidden);
				out.writeBoolean(e.sketch);
			}
		}

		ProjectModel.UploadRecord record = project.getUploadRecord();
		// A flag comes before the record so read knows whether its three fields follow.
		out.writeBoolean(record != null);
		if (record != null)
		{
			project.writeString(out, record.getFileName());
			out.writeInt(record.getRevision());
			project.writeString(out, record.location);
		}

		// Column 0 of each row is not written; read expects columns 1 to 5 for each element it
		// counted.
		for (String[] row : project.getSheetRows())
		{
			for (int c = 1; c < row.length; ++c)
			{
				project.writeString(out, row[c]);
			}
		}
	}

	/** Reads the whole file first, so that a file that breaks part-way leaves the project as it was. */
	public static void read(ProjectModel project, DataInputStream in) throws IOException
	{
		int version = in.readInt();
		// Older versions are accepted: a version 13 file is refused, while a version 11 file is
		// read with blank sheet notes.
		if (version > VERSION) throw new IOException("Drill file version " + version + " is not supported");

		String title = project.readString(in);

		ElementList elements = new ElementList();
		// Counts down from the stored count, so a count of zero or less reads no records.
		for (int i = in.readInt(); i > 0; --i)
		{
			elements.add(new ElementRecord(in.readInt(), project.readString(in)));
		}

		String[] notes = new String[5];
		for (int i = 0; i < notes.length; ++i)
		{
			notes[i] = project.readString(in);
		}

		java.util.List<DrillImage> images = new java.util.ArrayList<>();
		for (int i = in.readInt(); i > 0; --i)
		{
			images.add(new DrillImage(project, in, version));
		}

		ItemList items = new ItemList();
		for (int i = in.readInt(); i > 0; --i)
		{
			Item item = new Item();
			item.setName(project.readString(in));
			item.active = in.readBoolean();
			item.alwaysActive = in.readBoolean();
			item.marked = in.readBoolean();
			items.add(item);
		}

		doc.Document drawing = project.getDocument();
		java.util.List<doc.ElementList> pages = new java.util.ArrayList<>();
		for (int p = in.readInt(); p > 0; --p)
		{
			doc.ElementList page = new doc.ElementList(drawing);
			for (int i = in.readInt(); i > 0; --i)
			{
				// Java evaluates arguments left to right, so id, label, x and y are taken in
				// stream order.
				Element e = new Element(in.readLong(), project.readString(in), new Vector2(in.readFloat(), in.readFloat()));
				e.typeId = in.readInt();
				e.kind = in.readInt();
				e.color = new Color(in.readInt());
				e.hidden = in.readBoolean();
				e.sketch = in.readBoolean();
				page.add(e);
			}
			pages.add(page);
		}

		// Left-to-right evaluation again takes the file name, the revision and the location in
		// stream order.
		ProjectModel.UploadRecord record = in.readBoolean()
			? new ProjectModel.UploadRecord(project.readString(in), in.readInt(), project.readString(in)) : null;

		// One row per element read, with six columns to match the project's sheet rows; column 0
		// stays unused.
		String[][] sheetNotes = new String[elements.size()][6];
		for (String[] row : sheetNotes)
		{
			for (int c = 1; c < row.length; ++c)
			{
				// Files of version 11 or older hold no sheet notes, so nothing is read and the
				// notes are left blank.
				row[c] = version > 11 ? project.readString(in) : "";
			}
		}

		project.setTitle(title);
		project.getElements().clear();
		project.getElements().addAll(elements);
		NoteHeaders headers = project.getNotes();
		headers.note1 = notes[0];
		headers.note2 = notes[1];
		headers.note3 = notes[2];
		headers.note4 = notes[3];
		headers.note5 = notes[4];
		project.getImages().clear();
		project.getImages().addAll(images);
		project.getItems().clear();
		project.getItems().addAll(items);
		// prepare and finish bracket the swap of pages so that the selection is reattached to the
		// new current page, page 0, and refreshed.
		drawing.prepare();
		drawing.pages.clear();
		drawing.pages.addAll(pages);
		drawing.page = 0;
		drawing.finish();
		project.setUploadRecord(record);
		java.util.List<String[]> rows = project.getSheetRows();
		for (int i = 0; i < sheetNotes.length; ++i)
		{
			// Copies columns 1 to 5 into the project's row with the same index, so getSheetRows
			// must hold a row for each element read.
			System.arraycopy(sheetNotes[i], 1, rows.get(i), 1, 5);
		}
	}

	/** Finds each stored image's file through DrillImage.locate's search order. */
	public static void locateImages(ProjectModel project, String production, String drillFile, Frame root)
	{
		for (DrillImage image : project.getImages())
		{
			// Images without a stored path are skipped.
			if (image.getPath() != null) image.locate(production, drillFile, root);
		}
	}
}
