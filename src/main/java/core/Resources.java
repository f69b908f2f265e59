package core;

import java.awt.Image;
import java.awt.image.BufferedImage;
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
      return Resources.class.getResource("/images/" + name);
   }

   /** The image of that name; a blank 16 by 16 image when none ships. */
   public Image loadImage(String name)
   {
      URL url = getImageLocation(name);
      if (url == null) return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
      return new ImageIcon(url).getImage();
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
      File target = new File(paths.getDataFolder(), "shipped" + File.separator + name);
      target.getParentFile().mkdirs();
      try (InputStream in = Resources.class.getResourceAsStream("/" + name))
      {
         if (in == null) throw new IOException("Missing resource " + name);
         Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      return target.getPath();
   }
}
