package app.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the reset button's press to the factory reset dialog.
 */
class ResetButtonListener implements ActionListener
{
   final FactoryResetDialog dialog;
   ResetButtonListener(final FactoryResetDialog dialog)     {       this.dialog = dialog;           }
   @Override
   public void actionPerformed(ActionEvent aEvt)
   {
      // Only forwards the event. The reset itself is the dialog's.
      dialog.onReset(aEvt);
   }
}
