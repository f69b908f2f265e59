package py3d;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The project was opened, saved or edited: the title, the menu and the message panel follow.
 */
class TheaterStatusListener implements ChangeListener
{
   final TheaterFrame frame;

   TheaterStatusListener(final TheaterFrame frame)
   {
      this.frame = frame;
   }

   @Override
   public void stateChanged(ChangeEvent event)
   {
      frame.updateTitle();
      frame.updateMenuBar();
      // The status bar is laid out again as well, because RegionPanel.refresh revalidates and
      // repaints it.
      frame.viewController.getMessagePanel().refresh();
   }
}
