package py3d;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Hands every key event of the frame's window to the frame's key routing. The events the routing
 * itself re-sends while it runs are not routed again.
 */
class GlobalKeyListener implements AWTEventListener
{
   final TheaterFrame frame;
   private boolean routing;

   GlobalKeyListener(final TheaterFrame frame)
   {
      this.frame = frame;
   }

   @Override
   public void eventDispatched(AWTEvent event)
   {
      // the routing takes every source for a Container
      if (!(event instanceof KeyEvent) || !(event.getSource() instanceof Container))
      {
         return;
      }
      Container source = (Container) event.getSource();
      // routing stays set for the whole call. Keys that handleKeyEvent re-sends to components of
      // this window come back here and are dropped. The finally clears the flag even if the
      // handler throws.
      if (!routing && (source == frame || SwingUtilities.getWindowAncestor(source) == frame))
      {
         routing = true;
         try
         {
            frame.handleKeyEvent((KeyEvent) event);
         }
         finally
         {
            routing = false;
         }
      }
   }
}
