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
 * drawing's pages with their performers, and the item's last UDB upload.
 */
public class DrillFormat
{
	/** The version written; DrillImage reads its records by the version of the file. */
	public static final int VERSION = 11;

	public static void write(ProjectModel project, DataOutputStream out) throws IOException
	{
		write(project, out, project.getDocument().pages);
	}

	/** Writes the project with only the given pages of its drawing. */
	public static void write(ProjectModel project, DataOutputStream out, java.util.List<doc.ElementList> pages) throws IOException
	{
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
				out.writeInt(e.color.getRGB());
				out.writeBoolean(e.hidden);
				out.writeBoolean(e.sketch);
			}
		}

		ProjectModel.UploadRecord record = project.getUploadRecord();
		out.writeBoolean(record != null);
		if (record != null)
		{
			project.writeString(out, record.getFileName());
			out.writeInt(record.getRevision());
			project.writeString(out, record.location);
		}
	}

	public static void read(ProjectModel project, DataInputStream in) throws IOException
	{
		int version = in.readInt();
		if (version > VERSION) throw new IOException("Drill file version " + version + " is not supported");

		project.setTitle(project.readString(in));

		ElementList elements = project.getElements();
		elements.clear();
		for (int i = in.readInt(); i > 0; --i)
		{
			elements.add(new ElementRecord(in.readInt(), project.readString(in)));
		}

		NoteHeaders notes = project.getNotes();
		notes.note1 = project.readString(in);
		notes.note2 = project.readString(in);
		notes.note3 = project.readString(in);
		notes.note4 = project.readString(in);
		notes.note5 = project.readString(in);

		project.getImages().clear();
		for (int i = in.readInt(); i > 0; --i)
		{
			project.getImages().add(new DrillImage(project, in, version));
		}

		ItemList items = project.getItems();
		items.clear();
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
		drawing.prepare();
		drawing.pages.clear();
		drawing.page = 0;
		for (int p = in.readInt(); p > 0; --p)
		{
			doc.ElementList page = new doc.ElementList(drawing);
			for (int i = in.readInt(); i > 0; --i)
			{
				Element e = new Element(in.readLong(), project.readString(in), new Vector2(in.readFloat(), in.readFloat()));
				e.typeId = in.readInt();
				e.kind = in.readInt();
				e.color = new Color(in.readInt());
				e.hidden = in.readBoolean();
				e.sketch = in.readBoolean();
				page.add(e);
			}
			drawing.pages.add(page);
		}
		drawing.finish();

		project.setUploadRecord(in.readBoolean()
			? new ProjectModel.UploadRecord(project.readString(in), in.readInt(), project.readString(in)) : null);
	}

	/** Finds each stored image's file through DrillImage.locate's search order. */
	public static void locateImages(ProjectModel project, String production, String drillFile, Frame root)
	{
		for (DrillImage image : project.getImages())
		{
			if (image.getPath() != null) image.locate(production, drillFile, root);
		}
	}
}
