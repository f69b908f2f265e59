package py3d;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Hands every key event of the frame's window to the frame's key routing. The events the routing
 * itself re-sends have the canvas panel as their source and are not routed again.
 */
class GlobalKeyListener implements AWTEventListener
{
   final TheaterFrame frame;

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
      if (source == frame.viewController.getCanvasPanel())
      {
         return;
      }
      if (source == frame || SwingUtilities.getWindowAncestor(source) == frame)
      {
         frame.handleKeyEvent((KeyEvent) event);
      }
   }
}
