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
