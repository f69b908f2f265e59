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
   private NoteHeaders notes = new NoteHeaders();
   private final java.util.List<String[]> sheetRows = new java.util.ArrayList<>();
   private final java.util.Vector<ModelListener> modelListeners = new java.util.Vector<>();

   public NoteHeaders getNotes()
   {
      return notes;
   }

   /** The production sheet's rows: a label and the five notes each. */
   public java.util.List<String[]> getSheetRows()
   {
      return sheetRows;
   }

   public void addModelListener(ModelListener l)
   {
      modelListeners.addElement(l);
   }

   public void removeModelListener(ModelListener l)
   {
      modelListeners.removeElement(l);
   }

   public void fireLayoutChanged() { for (ModelListener l : new java.util.Vector<>(modelListeners)) l.layoutChanged(new ModelEvent(this)); }
   public void fireSelectionChanged() { for (ModelListener l : new java.util.Vector<>(modelListeners)) l.selectionChanged(new ModelEvent(this)); }
   public void fireStructureChanged() { for (ModelListener l : new java.util.Vector<>(modelListeners)) l.structureChanged(new ModelEvent(this)); }
   public void fireDataChanged() { for (ModelListener l : new java.util.Vector<>(modelListeners)) l.dataChanged(new ModelEvent(this)); }

   // --- issue 5 ---

   // --- issue 6 ---

   // --- issue 7 ---

   // --- issue 8 ---

   // --- issue 9 ---
}
