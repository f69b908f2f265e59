package py3d;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A changed setting (limited mode, for one) can change the title and the menu.
 */
class TheaterSettingsListener implements ChangeListener
{
   final TheaterFrame frame;

   TheaterSettingsListener(final TheaterFrame frame)
   {
      this.frame = frame;
   }

   @Override
   public void stateChanged(ChangeEvent event)
   {
      // This runs on every setting change, not only on the ones that touch the title or the menu.
      frame.updateTitle();
      frame.updateMenuBar();
   }
}
