package app.udb;

import core.AppSettings;
import core.Messages;
import dialogs.DialogUtil;
import upload.UploadController;
import upload.UploadListener;

/**
 * Turns the upload controller's events into the dialog's reactions. Events that arrive after the
 * dialog was dismissed are ignored.
 */
class ObserverAdapter implements UploadListener {
    private final UDBUploadExportDialog adaptee;

    ObserverAdapter(UDBUploadExportDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void connected(UploadController controller) {
        // Every event checks dismissed first, so a late event leaves a closed dialog untouched.
        if (adaptee.dismissed) return;
        // The mode is applied before the radio state and the listing are updated.
        adaptee.applyMode(CancelMode.UploadCancel);
        adaptee.updateRadioState();
        adaptee.updateListing();
        // A window opened to close by itself goes straight on to the previous version or a new upload.
        if (adaptee.autoClose) {
            adaptee.selectPreviousVersion();
        }
    }

    public void failed(UploadController controller, String message) {
        if (adaptee.dismissed) return;
        DialogUtil.showMessage(AppSettings.getMainFrame(), message,
                Messages.getString("udb.UploadWindow.7"), 0);
        // Without a connection only export and create are left; a failed upload may be retried.
        adaptee.setUploading(controller.isConnected());
    }

    public void finished(UploadController controller) {
        if (adaptee.dismissed) return;
        // Set before the mode changes. An auto-close window saves and closes instead of refreshing
        // the listing.
        adaptee.finished = true;
        adaptee.applyMode(CancelMode.CloseCancel);
        if (adaptee.autoClose) {
            adaptee.saveAndClose();
        } else {
            adaptee.updateListing();
        }
    }
}
