package stage;

import java.awt.Point;
import java.awt.geom.Point2D;

import geom.Vector2;

/**
 * Maps world (field) units to screen pixels: the world point at the screen's top left corner and
 * the pixels per world unit.
 */
public class Viewport
{
   private Point2D.Float origin = new Point2D.Float(0, 0);
   private float scaleX = 10, scaleY = 10;

   public Point toScreen(Vector2 v)
   {
      return new Point(Math.round((v.x - origin.x) * scaleX), Math.round((v.y - origin.y) * scaleY));
   }

   public Vector2 toWorld(Point p)
   {
      return new Vector2(origin.x + p.x / scaleX, origin.y + p.y / scaleY);
   }

   // the stage window keeps the origin in a java.awt.Point (whole world units)
   public Point getOrigin()
   {
      return new Point(Math.round(origin.x), Math.round(origin.y));
   }

   public void setOrigin(float x, float y)
   {
      origin = new Point2D.Float(x, y);
   }

   /** Moves the origin so that the world point (x, y) is at the screen's top left corner. */
   public void panTo(float x, float y)
   {
      setOrigin(x, y);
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
      float f = (float) Math.pow(1.25, step);
      setScale(scaleX * f, scaleY * f);
   }

   public float toModelLength(float pixels)
   {
      return pixels / scaleX;
   }

   public float toScreenLength(float length)
   {
      return length * scaleX;
   }
}
