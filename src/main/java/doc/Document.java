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
   private boolean editable = true;

   /** refresh() repaints the views of the drawing. */
   public Notifier getRefresher() { return refresher; }
   /** refresh() tells that the selection changed. */
   public Notifier getSelectionModel() { return selectionModel; }
   public document.TextureLibrary getTextures() { return textures; }
   public boolean isEditable() { return editable; }
   public void setEditable(boolean editable) { this.editable = editable; }
   public void addListener(javax.swing.event.ChangeListener l) { refresher.addListener(l); }
   /** The elements the stage draws, in drawing order: the current page. */
   public java.util.List<model.Element> getElementsForPaint() { return page(); }

   /** Each page (set) of the show holds the same performers at their places there. */
   public final java.util.List<ElementList> pages = new java.util.ArrayList<>();
   /**
    * Index into pages. page() clamps it to the last page, and it must not be negative.
    */
   public int page;
   /** Set by the stage while it is zoomed in. */
   public boolean zoomed;
   /** Symbol names by type id. */
   public final java.util.List<String> symbols = new java.util.ArrayList<>(java.util.List.of("Dot", "Square", "Triangle", "Cross"));
   public float averageSpacing, totalSpacing;
   private final Selections selections = new Selections();
   /** The edit set: the selected performers of the current page, as the tools move them. */
   public final ElementList elements = new ElementList(this);
   private final ColorScheme colorScheme = new ColorScheme();
   private int structureDepth;

   {
      // Runs after the fields above are set. The edit set starts out following the selection.
      selections.selection = new ElementSelection(this);
      selections.pending = new ElementSelection(this);
      elements.source = selections.selection;
   }

   public static class Selections
   {
      public ElementSelection selection, pending;
   }

   /** Gives each performer its colour. */
   public static class ColorScheme
   {
      public java.awt.Color fallback = java.awt.Color.black;

      public java.awt.Color colorOf(model.Element e)
      {
         // An element without a colour gets the fallback, black unless changed.
         return e.color != null ? e.color : fallback;
      }
   }

   public Selections selections()
   {
      return selections;
   }

   /** The current page, empty while the show has none. */
   public ElementList page()
   {
      // Calling page() on an empty show adds an empty page, so it never returns null.
      if (pages.isEmpty()) pages.add(new ElementList(this));
      // For example, with page 5 and three pages this gives the third page.
      return pages.get(Math.min(page, pages.size() - 1));
   }

   public ColorScheme colorScheme()
   {
      return colorScheme;
   }

   /** The spacing of performers on a new shape, in world units (steps). */
   public float defaultInterval()
   {
      return 2f;
   }

   public boolean isZoomed()
   {
      return zoomed;
   }

   public boolean isLocked()
   {
      return project.isLocked();
   }

   public void setChanged(boolean changed)
   {
      // This writes the project's modified flag directly.
      project.modified = changed;
   }

   /** The selection's spacing; the selection's listeners hear of it. */
   public void setStatistics(float average, float total)
   {
      averageSpacing = average;
      totalSpacing = total;
      selectionModel.refresh();
   }

   /** Brackets a change of pages or performers; the selection follows the current page after it. */
   public void prepare()
   {
      structureDepth++;
   }

   public void finish()
   {
      // Brackets may nest, and only the outermost finish updates the selection. An extra finish
      // without a prepare also ends up here and resets the depth to 0.
      if (--structureDepth > 0) return;
      structureDepth = 0;
      // The selection is reattached to the current page. refresh then swaps in that page's
      // elements by id and drops the ones that are gone or hidden.
      selections.selection.attachLayer(page());
      selections.selection.refresh();
   }

   /** Adds count performers to every page, in a row from at, spacing apart; gives the current page's. */
   public java.util.List<model.Element> addPerformers(int count, geom.Vector2 at, float spacing)
   {
      ElementList current = page();
      long id = 0;
      // New ids continue after the highest id on any page, so none is reused; an empty show starts
      // at 1.
      for (ElementList p : pages) for (model.Element e : p) id = Math.max(id, e.id());
      java.util.List<model.Element> made = new java.util.ArrayList<>();
      for (int i = 0; i < count; i++)
      {
         // Each performer's label is its id as text. For example, with a highest id of 12, at (0,
         // 10) and spacing 2, the new performers are 13 at x 0, 14 at x 2 and 15 at x 4.
         model.Element e = new model.Element(++id, String.valueOf(id), new geom.Vector2(at.x + i * spacing, at.y));
         // Only the current page holds the returned objects; every other page gets e.copy() at the
         // same place.
         for (ElementList p : pages) p.add(p == current ? e : e.copy());
         made.add(e);
      }
      return made;
   }

   /** The drawing's state, for the undo history: copies of the pages and the current page. */
   public Object snapshot()
   {
      java.util.List<Object> state = new java.util.ArrayList<>();
      for (ElementList p : pages)
      {
         java.util.List<model.Element> copy = new java.util.ArrayList<>();
         // Stores copies, not the live elements.
         for (model.Element e : p) copy.add(e.copy());
         state.add(copy);
      }
      // The last entry is the page index; restore takes it by position and values by its type.
      state.add(page);
      return state;
   }

   /** Whether two states that snapshot() gave hold the same performers, pages and current page. */
   public static boolean sameState(Object a, Object b)
   {
      return values(a).equals(values(b));
   }

   /** A state's current page and, for each page, each performer's fields as a list. */
   @SuppressWarnings("unchecked")
   private static java.util.List<Object> values(Object state)
   {
      java.util.List<Object> values = new java.util.ArrayList<>();
      for (Object part : (java.util.List<Object>) state)
      {
         // Compares field values rather than element objects, because snapshots hold copies.
         values.add(part instanceof Integer ? part : ((java.util.List<model.Element>) part).stream()
            .map(e -> java.util.Arrays.asList(e.id, e.key, e.label, e.typeId, e.kind, e.color, e.position, e.hidden, e.sketch))
            .collect(java.util.stream.Collectors.toList()));
      }
      return values;
   }

   /** Puts back a state that snapshot() gave. */
   @SuppressWarnings("unchecked")
   public void restore(Object state)
   {
      java.util.List<Object> s = (java.util.List<Object>) state;
      pages.clear();
      // Every entry but the last is a page.
      for (int i = 0; i < s.size() - 1; i++)
      {
         ElementList p = new ElementList(this);
         // Copies again, so the same state can be restored more than once.
         for (model.Element e : (java.util.List<model.Element>) s.get(i)) p.add(e.copy());
         pages.add(p);
      }
      page = (Integer) s.get(s.size() - 1);
      // An empty bracket: outside any other prepare, this reattaches the selection to the restored
      // page right away.
      prepare();
      finish();
   }
}
