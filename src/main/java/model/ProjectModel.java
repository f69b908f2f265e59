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

   // --- issue 9 ---
}
