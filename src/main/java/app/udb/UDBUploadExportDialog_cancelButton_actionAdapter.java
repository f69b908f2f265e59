package app.udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UDBUploadExportDialog_cancelButton_actionAdapter implements ActionListener {
    private final UDBUploadExportDialog adaptee;

    UDBUploadExportDialog_cancelButton_actionAdapter(UDBUploadExportDialog adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * dismissed is set on both paths, before the dialog either saves its result or just closes.
     */
    public void actionPerformed(ActionEvent e) {
        // After a finished upload or export the button reads Close and keeps the result.
        adaptee.dismissed = true;
        if (adaptee.finished) {
            adaptee.saveAndClose();
        } else {
            adaptee.closeDialog();
        }
    }
}
