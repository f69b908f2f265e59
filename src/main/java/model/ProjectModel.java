package model;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import core.AppSettings;
import doc.Document;
import drill.DrillFormat;
import drill.DrillImage;
import drill.ElementList;
import drill.Production;
import settings.SettingsStore;
import util.StringUtil;

/**
 * A show project: its drawing, its file and its state.
 */
public class ProjectModel
{
   public boolean modified = false;
   public boolean readOnly = false;
   /** How often the project was saved with a new revision. */
   public int revision = 0;

   private String fileName = null;
   private Production production = null;
   /**
    * Built in a field initializer with this, so the drawing receives a model whose later fields
    * are not yet set.
    */
   private final Document document = new Document(this);

   public Document getDocument()
   {
      return document;
   }

   public String getFileName()
   {
      return fileName;
   }

   public void setFileName(String fileName)
   {
      this.fileName = fileName;
   }

   /** The file's name without folder and extension; "Untitled" before the project has a file. */
   public String getProjectName()
   {
      // Example: "/shows/halftime.3dj" gives "halftime".
      return fileName == null ? "Untitled" : StringUtil.removeExtension(StringUtil.getFileName(fileName));
   }

   public boolean isModified()
   {
      return modified;
   }

   public boolean isLocked()
   {
      return readOnly;
   }

   private String title = "";
   private final ElementList elements = new ElementList();
   private final NoteHeaders notes = new NoteHeaders();
   private final Vector<DrillImage> images = new Vector<>();
   private final ItemList items = new ItemList();
   private SettingsStore settings = null;

   public String getTitle()
   {
      return title;
   }

   public void setTitle(String title)
   {
      this.title = title;
   }

   public ElementList getElements()
   {
      return elements;
   }

   public NoteHeaders getNotes()
   {
      return notes;
   }

   public Vector<DrillImage> getImages()
   {
      return images;
   }

   public ItemList getItems()
   {
      return items;
   }

   /** The settings that name the asset folders; the program's registered ones when none is set. */
   public void setSettings(SettingsStore settings)
   {
      this.settings = settings;
   }

   public Locations getLocations()
   {
      // A new Locations is made on each call, so a later setSettings takes effect at once.
      return new Locations(settings != null ? settings : AppSettings.getSettings());
   }

   /** A string is written as its UTF-8 byte count (-1 for null) and the bytes. */
   public void writeString(DataOutputStream out, String s) throws IOException
   {
      if (s == null)
      {
         // -1 marks null, so readString can tell null from the empty string, which writes a length
         // of 0.
         out.writeInt(-1);
         return;
      }
      // The length counts UTF-8 bytes, not chars: "é" writes a length of 2.
      byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
      out.writeInt(bytes.length);
      out.write(bytes);
   }

   public String readString(DataInputStream in) throws IOException
   {
      int length = in.readInt();
      // Any negative length reads back as null.
      if (length < 0) return null;
      byte[] bytes = new byte[length];
      in.readFully(bytes);
      return new String(bytes, StandardCharsets.UTF_8);
   }

   /** The number of bytes writeString writes for s. */
   public int getStringSize(String s)
   {
      // Example: "abc" takes 4 + 3 = 7 bytes, and null takes 4.
      return 4 + (s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length);
   }

   /** Reads a .3dj file; when the main window is up and the file is editable its images are located. */
   public void load(String path, boolean readOnly) throws IOException
   {
      load(path, readOnly, null);
      // Cleared after loading because a plain .3dj file belongs to no production, even if one was
      // open before.
      production = null;
   }

   /** The production (.3dz) whose drill file is open, or null. */
   public Production getProduction()
   {
      return production;
   }

   private void load(String path, boolean readOnly, String production) throws IOException
   {
      try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path))))
      {
         DrillFormat.read(this, in);
      }
      // Set only after DrillFormat.read returns, so an exception leaves the file name and flags as
      // they were.
      setFileName(path);
      this.readOnly = readOnly;
      modified = false;
      // Locating images needs the main window, so it is skipped when there is none and for
      // read-only files.
      if (!readOnly && AppSettings.getMainFrame() != null)
         DrillFormat.locateImages(this, production, path, AppSettings.getMainFrame());
   }

   public void save(String path) throws IOException
   {
      try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path))))
      {
         DrillFormat.write(this, out);
      }
      setFileName(path);
      // modified is cleared only after the stream has closed without an exception.
      modified = false;
   }

   public void save() throws IOException
   {
      save(getFileName());
   }

   /**
    * Opens a .3dz production into the scratch folder (ending with a separator, as Production joins
    * it directly) and loads its first drill file.
    */
   public Production openProduction(String zipPath, String scratchDir) throws IOException
   {
      Production production = new Production(zipPath, scratchDir);
      production.open(null, true);
      // A production with no entries opens with no drill file loaded. The zip path is passed on to
      // image location.
      if (production.getEntryCount() > 0) load(production.getEntryPath(0), false, zipPath);
      // Set after loading, so a failed load leaves the previous production in place.
      this.production = production;
      return production;
   }

   private final java.util.Map<Integer, String[]> sheetRows = new java.util.HashMap<>();
   private final Vector<ModelListener> modelListeners = new Vector<>();

   /**
    * The production sheet's rows, one per element in file order: its label (its name, or its id
    * when unnamed) and its five notes. The notes are kept per element id and saved with the drill file.
    */
   public java.util.List<String[]> getSheetRows()
   {
      java.util.List<String[]> rows = new java.util.ArrayList<>();
      for (drill.ElementRecord e : elements)
      {
         // Rows are cached per id and reused, so notes typed into a row survive later calls; only
         // column 0 is rewritten each time.
         String[] row = sheetRows.computeIfAbsent(e.getId(), id -> new String[] { "", "", "", "", "", "" });
         // Example: an unnamed element with id 12 shows as "#12".
         row[0] = e.isNamed() ? e.getName() : "#" + e.getId();
         rows.add(row);
      }
      return rows;
   }

   public void addModelListener(ModelListener l)
   {
      modelListeners.addElement(l);
   }

   /**
    * Each fire iterates a copy, so a listener may add listeners during the notice.
    */
   public void fireLayoutChanged() { for (ModelListener l : new Vector<>(modelListeners)) l.layoutChanged(new ModelEvent(this)); }
   public void fireSelectionChanged() { for (ModelListener l : new Vector<>(modelListeners)) l.selectionChanged(new ModelEvent(this)); }
   public void fireStructureChanged() { for (ModelListener l : new Vector<>(modelListeners)) l.structureChanged(new ModelEvent(this)); }
   public void fireDataChanged() { for (ModelListener l : new Vector<>(modelListeners)) l.dataChanged(new ModelEvent(this)); }

   private sheet.Sheet sheet;
   /** A simple project edits in sketch mode only. */
   public boolean simple = false;
   private final java.util.List<project.ProjectListener> projectListeners = new java.util.ArrayList<>();

   public sheet.Sheet getSheet() { return sheet; }
   public void setSheet(sheet.Sheet sheet) { this.sheet = sheet; }
   public boolean isSimple() { return simple; }
   /** Whether the project has a file whose path the stage title shows. */
   public boolean hasDetails() { return fileName != null; }

   /** The file the user works on: the project's file. */
   public java.io.File getSelection()
   {
      // Without a file this names "Untitled", a path relative to the working folder.
      return new java.io.File(fileName == null ? getProjectName() : fileName);
   }

   public void addListener(project.ProjectListener l) { projectListeners.add(l); }

   /** Tells the listeners that the project was loaded, saved, modified or locked. */
   public void fireProjectChanged()
   {
      project.ProjectEvent e = new project.ProjectEvent(this);
      for (project.ProjectListener l : new java.util.ArrayList<>(projectListeners)) l.projectChanged(e);
   }

   /** The server version an item was last uploaded to: its name, revision and repository. */
   public static class UploadRecord
   {
      private final String fileName;
      private final int revision;
      public final String location;

      public UploadRecord(String fileName, int revision, String location)
      {
         this.fileName = fileName;
         this.revision = revision;
         this.location = location;
      }

      public String getFileName() { return fileName; }
      public int getRevision() { return revision; }
   }

   /** Whether an upload or export takes only the chosen pages. */
   public static class PageOptions
   {
      public boolean selectionOnly = false;
   }

   /**
    * Null until an upload is recorded.
    */
   private UploadRecord uploadRecord = null;
   private final PageOptions pageOptions = new PageOptions();
   private final PageInfoList pages = new PageInfoList();

   public UploadRecord getUploadRecord() { return uploadRecord; }
   public void setUploadRecord(UploadRecord record) { uploadRecord = record; }
   public PageOptions getPageOptions() { return pageOptions; }

   /** The item's own version: its revision. */
   public int getVersion() { return revision; }

   /** The item's pages; a project has at least its first page. */
   /** One entry a page of the drawing (at least one), keeping each entry's selected flag. */
   public PageInfoList getPages()
   {
      // At least one page, even when the drawing has none. Extra pages are dropped from the end
      // and new ones appended, so the surviving pages keep their selected flags. Example: the
      // third added page is "Page 3" with index 2.
      int count = Math.max(1, document.pages.size());
      while (pages.size() > count) pages.remove(pages.size() - 1);
      while (pages.size() < count) pages.add(new PageInfo("Page " + (pages.size() + 1), pages.size()));
      return pages;
   }

   private final java.util.Map<String, String> defaults = new java.util.HashMap<>();

   /** The values a new project starts with, from the settings' Defaults section. */
   public void applyDefaults(java.util.Map<String, String> values)
   {
      // putAll keeps earlier keys that values does not name and overwrites only the keys it does
      // name.
      defaults.putAll(values);
   }

   public String getDefault(String key, String def)
   {
      // def is returned only when the key is absent.
      return defaults.getOrDefault(key, def);
   }
}
