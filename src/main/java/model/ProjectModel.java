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
      return new java.io.File(fileName == null ? getProjectName() : fileName);
   }

   public void addListener(project.ProjectListener l) { projectListeners.add(l); }

   /** Tells the listeners that the project was loaded, saved, modified or locked. */
   public void fireProjectChanged()
   {
      project.ProjectEvent e = new project.ProjectEvent(this);
      for (project.ProjectListener l : new java.util.ArrayList<>(projectListeners)) l.projectChanged(e);
   }

   // --- issue 6 ---

   // --- issue 7 ---

   // --- issue 8 ---

   // --- issue 9 ---
}
