/*
 * Passes each move event of the component it is added to on to the frame's onComponentMoved.
 */
package py3d;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class TheaterMoveListener extends ComponentAdapter
{
   final TheaterFrame frame;

   TheaterMoveListener(final TheaterFrame frame)
   {
      this.frame = frame;
   }

   @Override
   public void componentMoved(ComponentEvent event)
   {
      frame.onComponentMoved(event);
   }
}
