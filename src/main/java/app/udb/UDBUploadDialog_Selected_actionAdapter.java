/*
 * Sends this control's action to the dialog's page-selection handler, the same call the
 * OpenFileButton adapter makes, and ignores the event.
 */
package app.udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UDBUploadDialog_Selected_actionAdapter implements ActionListener {
    private final UDBUploadExportDialog adaptee;

    UDBUploadDialog_Selected_actionAdapter(UDBUploadExportDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.selectPageSelection();
    }
}
