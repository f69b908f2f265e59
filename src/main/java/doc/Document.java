package doc;

import model.ProjectModel;

/**
 * The drawing of a project: its performers on the pages of the show.
 */
public class Document
{
   private final ProjectModel project;

   public Document(ProjectModel project)
   {
      this.project = project;
   }

   public ProjectModel getProject()
   {
      return project;
   }

   /** The path of the project's file, or null while it has none. */
   public String getPath()
   {
      return project.getFileName();
   }

   // --- issue 3 ---

   // --- issue 4 ---

   // --- issue 5 ---
   /** Tells its change listeners when something asks for a refresh. */
   public static class Notifier
   {
      private final java.util.List<javax.swing.event.ChangeListener> listeners = new java.util.ArrayList<>();

      public void addListener(javax.swing.event.ChangeListener l) { listeners.add(l); }

      public void refresh()
      {
         javax.swing.event.ChangeEvent e = new javax.swing.event.ChangeEvent(this);
         for (javax.swing.event.ChangeListener l : new java.util.ArrayList<>(listeners)) l.stateChanged(e);
      }
   }

   private final Notifier refresher = new Notifier();
   private final Notifier selectionModel = new Notifier();
   private final document.TextureLibrary textures = new document.TextureLibrary();
   private final java.util.List<model.Element> paintList = new java.util.ArrayList<>();
   private boolean editable = true;

   /** refresh() repaints the views of the drawing. */
   public Notifier getRefresher() { return refresher; }
   /** refresh() tells that the selection changed. */
   public Notifier getSelectionModel() { return selectionModel; }
   public document.TextureLibrary getTextures() { return textures; }
   public boolean isEditable() { return editable; }
   public void setEditable(boolean editable) { this.editable = editable; }
   public void addListener(javax.swing.event.ChangeListener l) { refresher.addListener(l); }
   /** The elements the stage draws, in drawing order (issue 6's element list feeds it). */
   public java.util.List<model.Element> getElementsForPaint() { return paintList; }

   // --- issue 6 ---

   /** The drawing's state, for the undo history. */
   public Object snapshot()
   {
      return null;
   }

   /** Puts back a state that snapshot() gave. */
   public void restore(Object state)
   {
   }

   // --- issue 7 ---

   // --- issue 8 ---

   // --- issue 9 ---
}
