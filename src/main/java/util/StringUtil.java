package util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collection;

/**
 * Path, file name and text helpers shared by the whole program.
 */
public class StringUtil
{
   public static boolean exists(String path)
   {
      return path != null && new File(path).exists();
   }

   public static boolean fileExists(String path)
   {
      return path != null && new File(path).isFile();
   }

   public static boolean isDirectory(String path)
   {
      return path != null && new File(path).isDirectory();
   }

   /** Copies a file, making the target's folders; false when the copy fails. */
   public static boolean copyFile(String from, String to)
   {
      try
      {
         File target = new File(to);
         if (target.getParentFile() != null) target.getParentFile().mkdirs();
         Files.copy(new File(from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
         return true;
      }
      catch (IOException e)
      {
         // Any copy failure gives false, and the target's folders may already have been made.
         return false;
      }
   }

   /** Deletes a file or a folder with everything below it. */
   public static void deleteTree(String path)
   {
      File f = new File(path);
      File[] children = f.listFiles();
      if (children != null)
         for (File c : children) deleteTree(c.getPath());
      // Children go first because only an empty folder can be deleted; failed deletes are ignored.
      f.delete();
   }

   public static boolean endsWithIgnoreCase(String text, String suffix)
   {
      // A suffix longer than the text gives a negative offset, which regionMatches answers with
      // false.
      return text != null && text.regionMatches(true, text.length() - suffix.length(), suffix, 0, suffix.length());
   }

   /** True when the path's extension is the given one; the dot is optional in ext. */
   public static boolean hasExtension(String path, String ext)
   {
      if (path == null) return false;
      return endsWithIgnoreCase(path, ext.startsWith(".") ? ext : "." + ext);
   }

   public static String removeExtension(String path)
   {
      int dot = path.lastIndexOf('.');
      // Only a dot after the last separator counts: dir.v2/file stays as it is, a.tar.gz gives
      // a.tar and ".ini" gives "".
      return dot > Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) ? path.substring(0, dot) : path;
   }

   public static String replaceExtension(String path, String ext)
   {
      return removeExtension(path) + (ext.startsWith(".") ? ext : "." + ext);
   }

   /** The name after the last separator (either kind). */
   public static String getFileName(String path)
   {
      if (path == null) return null;
      // With no separator the index is -1, so the whole path is returned.
      return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
   }

   /** The folder part of a path, ending with a separator; "" when it has none. */
   public static String getDirectory(String path)
   {
      if (path == null) return "";
      // For example, a/b/c.txt gives a/b/.
      return path.substring(0, Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
   }

   public static String joinPath(String dir, String name)
   {
      if (dir == null || dir.isEmpty()) return name;
      if (dir.endsWith("/") || dir.endsWith("\\")) return dir + name;
      // A separator already at the end is kept; otherwise the platform's separator is added.
      return dir + File.separator + name;
   }

   /** The first two characters of a path, e.g. "\\" for a network path. */
   public static String getPrefix(String path)
   {
      return path.length() < 2 ? path : path.substring(0, 2);
   }

   /** The path as a local absolute path. */
   public static String getLocalPath(String path)
   {
      return new File(path).getAbsolutePath();
   }

   /** The documents folder that holds the given asset folder: its parent. */
   public static String getDocsPath(String path)
   {
      File parent = new File(path).getAbsoluteFile().getParentFile();
      // A path with no parent is returned unchanged.
      return parent == null ? path : parent.getPath();
   }

   /** Searches a folder and its subfolders for a file of the given name, ignoring case. */
   public static File findFile(File dir, String name)
   {
      File[] files = dir.listFiles();
      if (files == null) return null;
      // A file directly in a folder wins over any match in its subfolders.
      for (File f : files)
         if (f.isFile() && f.getName().equalsIgnoreCase(name)) return f;
      for (File f : files)
      {
         File found = f.isDirectory() ? findFile(f, name) : null;
         if (found != null) return found;
      }
      return null;
   }

   /** The names of the files in a folder with the given extension, sorted. */
   public static String[] listFiles(String dir, String ext)
   {
      // list gives null when dir is not a folder or cannot be read.
      String[] names = new File(dir).list((d, n) -> hasExtension(n, ext));
      if (names == null) return new String[0];
      Arrays.sort(names);
      return names;
   }

   /** A path is valid when it names an existing, readable file or folder. */
   public static boolean isValidPath(String path)
   {
      return path != null && !path.isEmpty() && new File(path).canRead();
   }

   public static String capitalize(String text)
   {
      if (text == null || text.isEmpty()) return text;
      return Character.toUpperCase(text.charAt(0)) + text.substring(1);
   }

   /** A path shortened to its last folder and file name. */
   public static String shortPath(String path)
   {
      if (path == null) return "";
      String dir = getDirectory(path);
      // With no folder, or only a root separator, the path is returned as it is.
      if (dir.length() < 2) return path;
      // For example, /home/me/docs/show.3dj gives docs/show.3dj with the platform separator.
      return getFileName(dir.substring(0, dir.length() - 1)) + File.separator + getFileName(path);
   }

   public static String[] toArray(Collection<String> list)
   {
      return list.toArray(new String[0]);
   }

   /** A version number shown as major.minor, e.g. 11 as "11.0" and 11.35f as "11.35". */
   public static String formatVersion(Number version)
   {
      // Whole values get ".0"; others print through their own toString, so 11.35f shows as 11.35.
      return version.doubleValue() == Math.rint(version.doubleValue())
         ? version.longValue() + ".0" : String.valueOf(version);
   }
}
