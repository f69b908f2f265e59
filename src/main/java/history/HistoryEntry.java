package history;

/**
 * One state in the undo history: the drawing's state after the edit of that label.
 */
public class HistoryEntry
{
   public final String label;
   /**
    * The object the drawing's snapshot returned; it is handed back to restore unchanged.
    */
   public final Object state;

   public HistoryEntry(String label, Object state)
   {
      this.label = label;
      this.state = state;
   }
}
