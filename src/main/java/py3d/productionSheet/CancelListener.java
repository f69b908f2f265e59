/*
 * Relays the cancel button to NoteHeadersDialog.cancel, which clears the confirmed flag and hides
 * the dialog.
 */
package py3d.productionSheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
   final NoteHeadersDialog dialog;
   CancelListener(final NoteHeadersDialog dialog)     {       this.dialog = dialog;           }
   @Override
   public void actionPerformed(ActionEvent aEvt)
   {
      dialog.cancel(aEvt);
   }
}
