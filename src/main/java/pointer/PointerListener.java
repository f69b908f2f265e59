package pointer;

import stage.PointerEvent;

/**
 * Receives pointer moves and exits; subclasses override the ones they need.
 */
public abstract class PointerListener
{
   /**
    * Empty defaults; a subclass overrides only the notices it needs.
    */
   public void pointerMoved(PointerEvent event)
   {
   }


   public void pointerExited(PointerEvent event)
   {
   }
}
