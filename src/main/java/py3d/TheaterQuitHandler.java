package py3d;

import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

/**
 * The mac Quit menu quits the way File > Exit does; a cancelled exit cancels the quit.
 */
class TheaterQuitHandler implements QuitHandler
{
   final TheaterFrame frame;

   TheaterQuitHandler(final TheaterFrame frame)
   {
      this.frame = frame;
   }

   @Override
   public void handleQuitRequestWith(QuitEvent event, QuitResponse response)
   {
      frame.menuBar.exit();
      // exit returns only when cancelled, since otherwise it ends in System.exit. So every quit
      // that gets here is cancelled.
      response.cancelQuit();
   }
}
