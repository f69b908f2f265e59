package app.setup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Updates the reset button after every key typed in the confirmation field.
 */
class ConfirmFieldKeyListener extends KeyAdapter
{
   final FactoryResetDialog dialog;
   ConfirmFieldKeyListener(final FactoryResetDialog dialog)     {       this.dialog = dialog;           }
   @Override
   public void keyReleased(KeyEvent aEvt)
   {
      // On release, so the field already holds the typed character.
      dialog.updateResetButton(aEvt);
   }
}
