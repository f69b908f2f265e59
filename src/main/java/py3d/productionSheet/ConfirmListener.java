/*
 * Relays the OK button to NoteHeadersDialog.confirm, which saves the note fields into the project
 * and hides the dialog.
 */
package py3d.productionSheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener
{
   final NoteHeadersDialog dialog;
   ConfirmListener(final NoteHeadersDialog  dialog)     {       this.dialog = dialog;           }
   @Override
   public void actionPerformed(ActionEvent aEvt)
   {
      dialog.confirm(aEvt);
   }
}
