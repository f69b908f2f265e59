/*
 * Clears the selection-only flag in the page options of the dialog's item, so all pages are used,
 * and then refreshes the page-selection button.
 */
package app.udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UDBUploadDialog_All_actionAdapter implements ActionListener {
    private final UDBUploadExportDialog adaptee;

    UDBUploadDialog_All_actionAdapter(UDBUploadExportDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        // The flag is set before the refresh so that the button reflects the new value.
        adaptee.udbItem.getPageOptions().selectionOnly = false;
        adaptee.updatePageSelectionButton();
    }
}
