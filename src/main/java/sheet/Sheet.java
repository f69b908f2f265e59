package sheet;

import java.awt.Graphics2D;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import geom.Vector2;
import stage.Viewport;

/**
 * A sheet: the field or floor drawn behind the performers. Its file is plain text, one entry a
 * line: "name <text>", "size <width> <height>" (stage units), "line <x1> <y1> <x2> <y2>".
 * The path names a file, or else a resource on the class path.
 */
public class Sheet
{
    private final String path;
    private String name;
    private float width;
    private float height;
    private final List<float[]> lines = new ArrayList<>();

    public Sheet(String path) throws IOException
    {
        this.path = path;
        // A regular file at the path wins; only when none exists is the path looked up on the
        // class path, with a leading slash so it resolves from the root and not from this package.
        InputStream in = new File(path).isFile() ? new FileInputStream(path)
            : Sheet.class.getResourceAsStream("/" + path);
        if (in == null)
            throw new FileNotFoundException(path);
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
        {
            for (String line = r.readLine(); line != null; line = r.readLine())
            {
                // A blank line splits to one empty word and, like any unknown first word, is
                // skipped.
                String[] w = line.trim().split("\\s+");
                if (w[0].equals("name"))
                    name = line.trim().substring(4).trim();
                else if (w[0].equals("size"))
                {
                    // A later size line replaces an earlier one; with none, width and height stay
                    // 0.
                    width = Float.parseFloat(w[1]);
                    height = Float.parseFloat(w[2]);
                }
                else if (w[0].equals("line"))
                    lines.add(new float[] { Float.parseFloat(w[1]), Float.parseFloat(w[2]),
                        Float.parseFloat(w[3]), Float.parseFloat(w[4]) });
            }
        }
        catch (RuntimeException e)
        {
            // A missing field or a bad number surfaces as one IOException naming the path, with
            // the cause kept.
            throw new IOException("Bad sheet file " + path, e);
        }
    }

    public String getPath()
    {
        return path;
    }

    public String getName()
    {
        return name;
    }

    // Draws the outline and the lines in the graphics' colour.
    public void paint(Graphics2D g, Viewport viewport)
    {
        // The outline runs from (0, 0) to (width, height) in stage units; with no size line it
        // collapses to a point.
        line(g, viewport, 0, 0, width, 0);
        line(g, viewport, width, 0, width, height);
        line(g, viewport, width, height, 0, height);
        line(g, viewport, 0, height, 0, 0);
        for (float[] l : lines)
            line(g, viewport, l[0], l[1], l[2], l[3]);
    }

    private static void line(Graphics2D g, Viewport viewport, float x1, float y1, float x2, float y2)
    {
        // Each end is rounded to whole pixels on its own.
        Point a = viewport.toScreen(new Vector2(x1, y1));
        Point b = viewport.toScreen(new Vector2(x2, y2));
        g.drawLine(a.x, a.y, b.x, b.y);
    }
}
