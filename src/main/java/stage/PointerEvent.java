/*
 * Carries either a Swing mouse event with the viewport that maps it to world units, or, from the
 * boolean constructors, only the sketch, sheet and reloc flags. Every accessor copes with a
 * missing mouse event: the location becomes (0,0) and modifier tests answer false. Listeners set
 * the consumed and cancelled marks, which are only read back here.
 */
package stage;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import geom.Vector2;

/**
 * A pointer action on the stage, with its screen point and the world point under it; or, from the
 * state constructors, a change of the sketch, sheet or reloc switches.
 */
public class PointerEvent extends EventObject
{
   /**
    * Public and mutable; it stays null until some caller assigns it.
    */
   public Point anchor;

   private final MouseEvent mouseEvent;
   private final Viewport viewport;
   private final boolean sketch, sheet, reloc;
   private boolean consumed, cancelled;

   public PointerEvent(Object source, MouseEvent e, Viewport viewport)
   {
      super(source);
      this.mouseEvent = e;
      this.viewport = viewport;
      sketch = sheet = reloc = false;
   }

   public PointerEvent(Object source, boolean sketch, boolean sheet, boolean reloc)
   {
      super(source);
      mouseEvent = null;
      viewport = null;
      this.sketch = sketch;
      this.sheet = sheet;
      this.reloc = reloc;
   }

   public PointerEvent(Object source)
   {
      this(source, false, false, false);
   }

   public MouseEvent getMouseEvent() { return mouseEvent; }
   public Point getLocation() { return mouseEvent == null ? new Point() : mouseEvent.getPoint(); }
   public Point screenPoint() { return getLocation(); }
   public int getX() { return getLocation().x; }
   public int getY() { return getLocation().y; }

   /** The screen point as a vector. */
   public Vector2 mouse()
   {
      Point p = getLocation();
      return new Vector2(p.x, p.y);
   }

   /** The world point under the pointer. */
   public Vector2 world()
   {
      // Without a viewport the screen point is used as the world point, so pixel (40, 25) comes
      // back as world (40, 25).
      return viewport == null ? mouse() : viewport.toWorld(getLocation());
   }

   public Vector2 point() { return world(); }

   /**
    * Masks the extended modifiers; isToggle accepts Ctrl or Meta, so either key toggles.
    */
   private boolean has(int mask) { return mouseEvent != null && (mouseEvent.getModifiersEx() & mask) != 0; }
   public boolean isAdd() { return has(InputEvent.SHIFT_DOWN_MASK); }
   public boolean isToggle() { return has(InputEvent.CTRL_DOWN_MASK) || has(InputEvent.META_DOWN_MASK); }
   public boolean isExact() { return has(InputEvent.ALT_DOWN_MASK); }

   public void consume() { consumed = true; }
   public boolean isConsumed() { return consumed; }
   public void cancel() { cancelled = true; }
   public boolean isCancelled() { return cancelled; }

   public boolean isSketch() { return sketch; }
   public boolean isSheet() { return sheet; }
   public boolean isReloc() { return reloc; }
}
