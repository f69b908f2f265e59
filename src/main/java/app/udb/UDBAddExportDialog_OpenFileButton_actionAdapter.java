/*
 * Forwards a control's action to the upload and export dialog's page-selection handler. The event
 * is ignored, just as in the Selected adapter, which makes the same call.
 */
package app.udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UDBAddExportDialog_OpenFileButton_actionAdapter implements ActionListener {
    private final UDBUploadExportDialog adaptee;

    UDBAddExportDialog_OpenFileButton_actionAdapter(UDBUploadExportDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.selectPageSelection();
    }
}
