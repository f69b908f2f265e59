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

   private UploadRecord uploadRecord = null;
   private final PageOptions pageOptions = new PageOptions();
   private final PageInfoList pages = new PageInfoList();

   public UploadRecord getUploadRecord() { return uploadRecord; }
   public void setUploadRecord(UploadRecord record) { uploadRecord = record; }
   public PageOptions getPageOptions() { return pageOptions; }

   /** The item's own version: its revision. */
   public int getVersion() { return revision; }

   /** The item's pages; a project has at least its first page. */
   public PageInfoList getPages()
   {
      if (pages.isEmpty()) pages.add(new PageInfo("Page 1", 0));
      return pages;
   }

   // --- issue 8 ---

   // --- issue 9 ---
}
