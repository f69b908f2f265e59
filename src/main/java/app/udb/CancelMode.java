package app.udb;

/**
 * What the dialog's Cancel and Done buttons stand for: before an export, before an upload, or
 * after either finished (Cancel closes and Done is off).
 */
public enum CancelMode {
    /**
     * Set by the upload listener: UploadCancel on connect and CloseCancel on finish.
     */
    ExportCancel, UploadCancel, CloseCancel
}
