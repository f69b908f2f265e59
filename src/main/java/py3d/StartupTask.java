package py3d;

import javax.swing.SwingUtilities;

/**
 * Runs the frame's startApplication on the event thread, after the events already queued.
 */
class StartupTask implements Runnable
{
   final TheaterFrame frame;

   StartupTask(final TheaterFrame frame)
   {
      this.frame = frame;
   }

   void launch()
   {
      // launch returns at once, and startApplication runs later on the event thread.
      SwingUtilities.invokeLater(this);
   }

   @Override
   public void run()
   {
      frame.startApplication();
   }
}
