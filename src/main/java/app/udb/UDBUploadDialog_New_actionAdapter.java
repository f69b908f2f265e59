/*
 * Sets the controller's session to create a new entry and disables the version list. This is the
 * exact inverse of what the Existing adapter sets.
 */
package app.udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UDBUploadDialog_New_actionAdapter implements ActionListener {
    private final UDBUploadExportDialog adaptee;

    UDBUploadDialog_New_actionAdapter(UDBUploadExportDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.controller.getSession().setCreateNew(true);
        adaptee.versionList.setEnabled(false);
    }
}
