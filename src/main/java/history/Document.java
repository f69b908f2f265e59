package history;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import model.ProjectModel;
import settings.SettingsStore;

/**
 * The undo history of the project's edits. record() is called after each edit and keeps the
 * drawing's state; undo and redo put back the state before or after an edit.
 */
public class Document
{
   private final ProjectModel project;
   private final List<HistoryEntry> entries = new ArrayList<>();
   /**
    * Index of the entry that matches the drawing now; entries before it can be undone and entries
    * after it redone. entries is never empty, so this always points at an entry.
    */
   private int current = 0;
   private final List<ChangeListener> listeners = new ArrayList<>();

   public Document(ProjectModel project, SettingsStore settings)
   {
      this.project = project;
      // The cast picks the HistoryEntry overload; null makes the drawing's current snapshot the
      // base.
      reset((HistoryEntry) null);
   }

   /** Clears the history; its base is the given state, or the drawing as it is now. */
   public void reset(HistoryEntry base)
   {
      entries.clear();
      // The base entry has an empty label.
      entries.add(base != null ? base : new HistoryEntry("", project.getDocument().snapshot()));
      current = 0;
      fire();
   }

   /** The perspective view rendered its scene: the history starts again from the drawing as it is. */
   public void reset(Object renderedScene)
   {
      reset((HistoryEntry) null);
   }

   /** Hears of every record, undo, redo and reset (the menu enables Undo and Redo by it). */
   public void addChangeListener(ChangeListener listener)
   {
      listeners.add(listener);
   }

   private void fire()
   {
      // Iterates a copy, so a listener may add listeners while it is being told.
      for (ChangeListener l : new ArrayList<>(listeners)) l.stateChanged(new ChangeEvent(this));
   }

   /** The project is modified and its layout changed: its views show the drawing and its state again. */
   private void changed()
   {
      // Undo and redo also set modified, even when they return to the saved state.
      project.modified = true;
      project.getDocument().getRefresher().refresh();
      project.fireLayoutChanged();
      fire();
   }

   /**
    * An edit was just made: keeps the drawing's state and drops what could be redone. A state equal
    * to the current entry's (a press that changed nothing) is not kept, so one undo undoes one edit.
    */
   public void record(String label)
   {
      Object state = project.getDocument().snapshot();
      if (doc.Document.sameState(state, entries.get(current).state)) return;
      while (entries.size() > current + 1) entries.remove(entries.size() - 1);
      entries.add(new HistoryEntry(label, state));
      current++;
      changed();
   }

   public boolean canUndo()
   {
      return current > 0;
   }

   public boolean canRedo()
   {
      return current < entries.size() - 1;
   }

   public void undo()
   {
      if (!canUndo()) return;
      // Each entry holds the state after its edit, so undo restores the entry before the one
      // undone.
      current--;
      project.getDocument().restore(entries.get(current).state);
      changed();
   }

   public void redo()
   {
      if (!canRedo()) return;
      current++;
      project.getDocument().restore(entries.get(current).state);
      changed();
   }
}
