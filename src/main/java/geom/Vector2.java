package geom;

/**
 * A point or offset in world (field) units.
 */
public class Vector2
{
   public float x, y;

   public Vector2()
   {
   }

   public Vector2(float x, float y)
   {
      this.x = x;
      this.y = y;
   }

   /** This point less the other: the offset from v to this. */
   public Vector2 difference(Vector2 v)
   {
      return new Vector2(x - v.x, y - v.y);
   }

   public float distanceTo(Vector2 v)
   {
      // Math.hypot avoids overflowing the squares, and the double result is narrowed to float.
      // Example: (3, 4) to (0, 0) gives 5.
      return (float) Math.hypot(x - v.x, y - v.y);
   }

   public float distance(Vector2 v)
   {
      return distanceTo(v);
   }

   public boolean isZero()
   {
      return x == 0 && y == 0;
   }

   @Override
   public boolean equals(Object o)
   {
      // Exact float comparison, so points that differ only by rounding are not equal.
      return o instanceof Vector2 && ((Vector2) o).x == x && ((Vector2) o).y == y;
   }

   @Override
   public int hashCode()
   {
      return Float.hashCode(x) * 31 + Float.hashCode(y);
   }

   @Override
   public String toString()
   {
      return "(" + x + ", " + y + ")";
   }

   public Vector2(double x, double y)
   {
      this((float) x, (float) y);
   }

   public Vector2 subtract(Vector2 v)
   {
      return difference(v);
   }

   /** This vector taken as a screen point; handles that know a viewport map it instead. */
   public java.awt.Point toScreen()
   {
      // Math.round rounds halves up: 2.5 becomes 3 and -2.5 becomes -2.
      return new java.awt.Point(Math.round(x), Math.round(y));
   }
}
