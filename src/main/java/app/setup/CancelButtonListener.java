package app.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the cancel button's press to the factory reset dialog.
 */
class CancelButtonListener implements ActionListener
{
   final FactoryResetDialog dialog;
   CancelButtonListener(final FactoryResetDialog dialog)     {       this.dialog = dialog;           }
   @Override
   public void actionPerformed(ActionEvent aEvt)
   {
      // The event is passed on unchanged. This listener holds no state besides the dialog.
      dialog.onCancel(aEvt);
   }
}
