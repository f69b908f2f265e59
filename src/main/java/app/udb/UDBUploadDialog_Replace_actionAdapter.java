/*
 * Has the dialog rebuild its listing when this control fires, the same call the Create adapter
 * makes, so both choices refresh it alike.
 */
package app.udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UDBUploadDialog_Replace_actionAdapter implements ActionListener {
    private final UDBUploadExportDialog adaptee;

    UDBUploadDialog_Replace_actionAdapter(UDBUploadExportDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.updateListing();
    }
}
