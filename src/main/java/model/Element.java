package model;

import java.awt.Color;
import java.awt.Point;

import geom.Vector2;
import stage.Viewport;

/**
 * A performer of the show: an id and key, a label, a symbol type, a kind (a performer, a prop or a
 * text), a colour, its position on the current page, and hidden and sketch flags.
 */
public class Element
{
   public long id;
   public long key; // long, so that a list's get(key) is not its get(index)
   public String label = "";
   public int typeId;
   /** 0 for a performer, PROP or TEXT. */
   public int kind;
   public static final int PROP = 1, TEXT = 2;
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
   public long key() { return key; }
   public int typeId() { return typeId; }
   public boolean isHidden() { return hidden; }
   public boolean isSketch() { return sketch; }

   public Point toScreen(Viewport viewport)
   {
      return viewport.toScreen(position);
   }

   /** Moves to p, or to the snapped point when there is one. */
   public void move(Vector2 p, Vector2 snapped)
   {
      // A null snapped falls back to p. Only the coordinates are copied, so position keeps its own
      // object and neither argument is held.
      Vector2 to = snapped != null ? snapped : p;
      position.x = to.x;
      position.y = to.y;
   }

   public void move(Vector2 p, java.util.function.UnaryOperator<Vector2> snapper)
   {
      // The snapper may return null to mean there is no snap point.
      move(p, snapper.apply(p));
   }

   /** The same performer with its own position, for another page or a snapshot. */
   public Element copy()
   {
      // A new Vector2, so moving the copy leaves this position alone. The colour is shared, which
      // is harmless because Color is immutable.
      Element e = new Element(id, label, new Vector2(position.x, position.y));
      e.key = key;
      e.typeId = typeId;
      e.kind = kind;
      e.color = color;
      e.hidden = hidden;
      e.sketch = sketch;
      return e;
   }
}
