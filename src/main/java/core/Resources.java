package core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.ImageIcon;

/**
 * Images and files that ship with the program (src/main/resources) and files of the data folder.
 */
public class Resources
{
   private final Paths paths;

   public Resources(Paths paths)
   {
      this.paths = paths;
   }

   public URL getImageLocation(String name)
   {
      // Null when no image of that name ships.
      return Resources.class.getResource("/images/" + name);
   }

   /** The location of the image of that name; of a blank image when none ships. */
   // a URL, as the stage window passes it to Toolkit.getImage and SwitchButton
   public URL loadImage(String name)
   {
      URL url = getImageLocation(name);
      return url != null ? url : getImageLocation("blank.png");
   }

   public ImageIcon loadIcon(String name)
   {
      return new ImageIcon(loadImage(name));
   }

   /** The path of a file of that name in the data folder. */
   public String getFilePath(String name)
   {
      return paths.getDataFolder() + File.separator + name;
   }

   /** Copies a shipped resource file into the data folder and gives its path there. */
   public String extract(String name) throws IOException
   {
      // A name with subfolders keeps them under "shipped", so the parent folders are made first.
      File target = new File(paths.getDataFolder(), "shipped" + File.separator + name);
      target.getParentFile().mkdirs();
      try (InputStream in = Resources.class.getResourceAsStream("/" + name))
      {
         if (in == null) throw new IOException("Missing resource " + name);
         // Overwrites an earlier extracted copy, so the data folder always gets the shipped
         // contents again.
         Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      return target.getPath();
   }

   // the sheets that ship, listed in sheets/sheets.txt
   public java.util.List<String> getSheetKeys()
   {
      java.util.List<String> keys = new java.util.ArrayList<>();
      try (InputStream in = Resources.class.getResourceAsStream("/sheets/sheets.txt"))
      {
         // A missing sheets.txt or a read error gives an empty list; blank lines are skipped and
         // names trimmed.
         if (in != null)
            for (String line : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).split("\\R"))
               if (!line.isBlank()) keys.add(line.trim());
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      return keys;
   }

   // a sheet's resource path; an entry such as "<Current Sheet>" stays as it is
   public String resolveSheetPath(String key)
   {
      // For example, the key "Brass" gives "sheets/Brass.sheet".
      return key.startsWith("<") ? key : "sheets/" + key + ".sheet";
   }
}
