/*
 * Keeps the recently opened paths, newest first, in the settings under section RecentFiles, key
 * Files; every call reads the stored array afresh, edits a copy and writes the whole list back.
 */
package core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The files opened last, newest first, kept in the settings.
 */
public class RecentFiles
{
   static final int MAX = 8;
   private static final String SECTION = "RecentFiles";
   private final AppContext context;

   public RecentFiles(AppContext context)
   {
      this.context = context;
   }

   public List<String> getEntries()
   {
      String[] list = context.getSettings().getStrings(SECTION, "Files");
      return list == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(list));
   }

   public void add(String path)
   {
      List<String> list = getEntries();
      list.remove(path);
      list.add(0, path);
      // Removing the path first moves it to the front instead of listing it twice; with eight
      // stored and a new path, the nine-long list is cut back to MAX, dropping the oldest.
      store(list.subList(0, Math.min(MAX, list.size())));
   }

   public void remove(String path)
   {
      List<String> list = getEntries();
      list.remove(path);
      store(list);
   }

   private void store(List<String> list)
   {
      context.getSettings().setStrings(SECTION, "Files", list.toArray(new String[0]));
   }
}
