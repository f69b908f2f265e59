package core;

/**
 * Keeps track of the program's updates. A requested download is recorded; the main window offers it
 * to the user when the update server can be reached.
 */
public class UpdateManager
{
   private boolean downloadRequested = false;

   /**
    * This only records the request; silent just leaves out the console line.
    */
   public void downloadUpdate(boolean silent)
   {
      downloadRequested = true;
      if (!silent) System.out.println("Update download requested.");
   }
}
