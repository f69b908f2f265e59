package py3d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the main window quits the program the way File > Exit does.
 */
class TheaterWindowListener extends WindowAdapter
{
   final TheaterFrame frame;

   TheaterWindowListener(final TheaterFrame frame)
   {
      this.frame = frame;
   }

   @Override
   public void windowClosing(WindowEvent event)
   {
      // exit may be cancelled. The window then stays open, because closing it does nothing by
      // itself.
      frame.menuBar.exit();
   }
}
