package upload;

import java.util.Vector;

/** The versions of an item on the server: their names and the texts shown for them, in the same order. */
public class VersionList
{
   private final Vector<String> names = new Vector<>();
   private final Vector<String> display = new Vector<>();

   public void add(String name, String text)
   {
      names.add(name);
      display.add(text);
   }

   public Vector<String> getNames()
   {
      // Copies, so callers cannot change the lists; add() is the only writer, so names and display
      // keep equal lengths.
      return new Vector<>(names);
   }

   public Vector<String> getDisplayList()
   {
      return new Vector<>(display);
   }
}
