package core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import sheet.Sheet;

/**
 * Remembers per project file which sheet it shows, in sheets.properties in the data folder.
 */
public class FileStore
{
    private final File file;

    public FileStore(File dataFolder)
    {
        file = new File(dataFolder, "sheets.properties");
    }

    // Saves the sheet's path for the project file, or as the default for all projects.
    public void save(Sheet sheet, String projectFile, boolean asDefault) throws IOException
    {
        Properties p = read();
        // A null project file always goes to the default entry.
        p.setProperty(asDefault || projectFile == null ? "default" : projectFile, sheet.getPath());
        file.getParentFile().mkdirs();
        // Each save rewrites the whole file with every entry read before.
        try (OutputStream out = new FileOutputStream(file))
        {
            p.store(out, "sheet per project file");
        }
    }

    // The sheet saved for the project file, else the default one; null when neither is saved.
    public Sheet load(String projectFile) throws IOException
    {
        Properties p = read();
        // Keys are file names exactly as given, so the same file under another path finds no entry
        // of its own.
        String path = p.getProperty(projectFile, p.getProperty("default"));
        return path == null ? null : new Sheet(path);
    }

    private Properties read() throws IOException
    {
        Properties p = new Properties();
        // No file yet gives empty properties: load then returns null and save starts fresh.
        if (file.isFile())
            try (InputStream in = new FileInputStream(file))
            {
                p.load(in);
            }
        return p;
    }
}
