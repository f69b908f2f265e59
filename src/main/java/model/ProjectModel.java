package model;

import doc.Document;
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

   // --- issue 3 ---

   // --- issue 4 ---

   // --- issue 5 ---

   // --- issue 6 ---

   // --- issue 7 ---

   // --- issue 8 ---
   // Until issue 3's file side merges: the items and a save/load of only the items block.
   // Issue 3 has the same getItems(), save and load; drop these three then.
   private final ItemList items = new ItemList();

   public ItemList getItems()
   {
      return items;
   }

   public void save(String path) throws java.io.IOException
   {
      try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.FileOutputStream(path)))
      {
         out.writeInt(items.size());
         for (Item item : items)
         {
            out.writeUTF(item.getName());
            out.writeBoolean(item.active);
            out.writeBoolean(item.alwaysActive);
            out.writeBoolean(item.marked);
         }
      }
      setFileName(path);
      modified = false;
   }

   public void load(String path, boolean readOnly) throws java.io.IOException
   {
      try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(path)))
      {
         items.clear();
         for (int n = in.readInt(); n > 0; n--)
         {
            Item item = new Item();
            item.setName(in.readUTF());
            item.active = in.readBoolean();
            item.alwaysActive = in.readBoolean();
            item.marked = in.readBoolean();
            items.add(item);
         }
      }
      setFileName(path);
      this.readOnly = readOnly;
      modified = false;
   }

   // --- issue 9 ---
}
