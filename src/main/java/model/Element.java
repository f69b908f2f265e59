package model;

import java.awt.Color;
import java.awt.Point;

import geom.Vector2;
import stage.Viewport;

/**
 * A performer of the show: an id and key, a label, a symbol type, a colour, its position on the
 * current page, and hidden and sketch flags.
 */
public class Element
{
   public long id;
   public int key;
   public String label = "";
   public int typeId;
   public Color color = Color.black;
   public Vector2 position = new Vector2();
   public boolean hidden, sketch;

   public Element(long id, String label, Vector2 position)
   {
      this.id = id;
      this.key = (int) id;
      this.label = label;
      this.position = position;
   }

   public long id() { return id; }
   public int key() { return key; }
   public int typeId() { return typeId; }
   public boolean isHidden() { return hidden; }
   public boolean isSketch() { return sketch; }

   public Point toScreen(Viewport viewport)
   {
      return viewport.toScreen(position);
   }
}
