/*
 * Passes each resize event of the component it is added to on to the frame's onComponentResized.
 */
package py3d;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class TheaterResizeListener extends ComponentAdapter
{
   final TheaterFrame frame;

   TheaterResizeListener(final TheaterFrame frame)
   {
      this.frame = frame;
   }

   @Override
   public void componentResized(ComponentEvent event)
   {
      frame.onComponentResized(event);
   }
}
