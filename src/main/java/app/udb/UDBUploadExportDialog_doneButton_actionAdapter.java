/*
 * Passes the done button's action event unchanged to the dialog's submit handler. Unlike the other
 * adapters, this one hands the event itself on.
 */
package app.udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UDBUploadExportDialog_doneButton_actionAdapter implements ActionListener {
    private final UDBUploadExportDialog adaptee;

    UDBUploadExportDialog_doneButton_actionAdapter(UDBUploadExportDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.handleSubmit(e);
    }
}
