/*
 * Sets the controller's session to reuse an existing entry rather than create one, and enables the
 * version list so that an existing version can be picked.
 */
package app.udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UDBUploadDialog_Existing_actionAdapter implements ActionListener {
    private final UDBUploadExportDialog adaptee;

    UDBUploadDialog_Existing_actionAdapter(UDBUploadExportDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.controller.getSession().setCreateNew(false);
        adaptee.versionList.setEnabled(true);
    }
}
