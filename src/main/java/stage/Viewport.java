package stage;

import java.awt.Point;
import java.awt.geom.Point2D;

import geom.Vector2;

/**
 * Maps world (field) units to screen pixels: the origin is the offset, in world units, added to a
 * world point before it is scaled by the pixels per world unit; a larger origin moves the drawing
 * right and down.
 */
public class Viewport
{
   private Point2D.Float origin = new Point2D.Float(0, 0);
   private float scaleX = 10, scaleY = 10;

   public Point toScreen(Vector2 v)
   {
      // With origin (2, 0) and scale 10, the world point (3, 1) maps to pixel (50, 10).
      return new Point(Math.round((v.x + origin.x) * scaleX), Math.round((v.y + origin.y) * scaleY));
   }

   public Vector2 toWorld(Point p)
   {
      // The inverse of toScreen without rounding, so a round trip lands within half a pixel.
      return new Vector2(p.x / scaleX - origin.x, p.y / scaleY - origin.y);
   }

   // the stage window keeps the origin in a java.awt.Point (whole world units)
   public Point getOrigin()
   {
      // Fractions are lost here: an origin of 2.5 reads as 3.
      return new Point(Math.round(origin.x), Math.round(origin.y));
   }

   public void setOrigin(float x, float y)
   {
      origin = new Point2D.Float(x, y);
   }

   /** Pans to the origin (x, y). */
   public void panTo(float x, float y)
   {
      setOrigin(x, y);
   }

   /** Takes another viewport's origin and scale. */
   public void follow(Viewport other)
   {
      // Shares the other's origin object. setOrigin replaces the object and never mutates it, so
      // later changes on either side do not cross.
      origin = other.origin;
      scaleX = other.scaleX;
      scaleY = other.scaleY;
   }

   public float getScaleX() { return scaleX; }
   public float getScaleY() { return scaleY; }

   public void setScale(float scaleX, float scaleY)
   {
      this.scaleX = scaleX;
      this.scaleY = scaleY;
   }

   /** Zooms in (positive steps) or out by 1.25 a step. */
   public void stepZoom(int step)
   {
      // Two steps multiply the scale by 1.5625, so 10 becomes 15.625; negative steps divide.
      float f = (float) Math.pow(1.25, step);
      setScale(scaleX * f, scaleY * f);
   }

   public float toModelLength(float pixels)
   {
      // Uses the x scale only.
      return pixels / scaleX;
   }

   public float toScreenLength(float length)
   {
      return length * scaleX;
   }
}
