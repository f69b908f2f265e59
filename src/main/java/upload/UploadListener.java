package upload;

/**
 * Told by the UploadController when it has connected, when a step failed (connecting, uploading or
 * exporting), and when an upload or export has finished.
 */
public interface UploadListener
{
   void connected(UploadController controller);

   /**
    * The message is ready to show, such as "The upload failed: " followed by the cause.
    */
   void failed(UploadController controller, String message);

   void finished(UploadController controller);
}
