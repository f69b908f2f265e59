/*
 * Walks a folder tree depth-first into zip entries named by their path relative to that folder,
 * joined with "/", and writes each entry of a zip back below a target folder, making parent
 * folders as it goes. The exclude prefix must be set before compress is called.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs a folder into a zip file and unpacks a zip file into a folder.
 */
public class Archiver
{
   /**
    * Null excludes nothing.
    */
   private String excludePrefix = null;

   /** Files and folders whose names start with the prefix are left out by compress. */
   public void setExcludePrefix(String prefix)
   {
      excludePrefix = prefix;
   }

   public void extract(String zip, String dir) throws IOException
   {
      new File(dir).mkdirs();
      try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip)))
      {
         for (ZipEntry e; (e = in.getNextEntry()) != null; )
         {
            File f = new File(dir, e.getName());
            if (e.isDirectory())
            {
               f.mkdirs();
               continue;
            }
            // Made per file because a zip need not list folder entries before the files inside
            // them.
            f.getParentFile().mkdirs();
            // Copies only up to the end of the current entry; an existing file is replaced.
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
         }
      }
   }

   public void compress(String dir, String zip) throws IOException
   {
      try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
      {
         add(out, new File(dir), "");
      }
   }

   private void add(ZipOutputStream out, File dir, String prefix) throws IOException
   {
      File[] files = dir.listFiles();
      // listFiles gives null for a missing or unreadable folder, which then adds nothing.
      if (files == null) return;
      for (File f : files)
      {
         if (excludePrefix != null && f.getName().startsWith(excludePrefix)) continue;
         if (f.isDirectory())
         {
            // The prefix is checked at each level, so a matching name at any depth skips that file
            // or its whole folder; empty folders get no entry.
            add(out, f, prefix + f.getName() + "/");
            continue;
         }
         out.putNextEntry(new ZipEntry(prefix + f.getName()));
         Files.copy(f.toPath(), out);
         out.closeEntry();
      }
   }
}
