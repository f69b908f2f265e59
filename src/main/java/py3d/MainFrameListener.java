/*
 * Continues startup after the perspective view renders. On completion it resets the project
 * history to the rendered scene and launches a StartupTask, on failure it only launches the task,
 * and on error it opens a report.
 */
package py3d;

import render.RenderError;
import render.RenderEvent;
import render.RenderListener;

class MainFrameListener extends RenderListener
{
   MainFrameListener(final TheaterFrame frame)
   {
      this.frame = frame;
   }


   @Override
   public void renderCompleted(RenderEvent event)
   {
      frame.projectHistory.reset(frame.viewController.getPerspectiveView().getScene());

      new  StartupTask(frame).launch();
   }


   @Override
   public void renderFailed(RenderEvent event)
   {
      new StartupTask(frame).launch();
   }


   @Override
   public void renderError(RenderError error)
   {
      new RenderErrorReport(frame, error);
   }

   final TheaterFrame frame;
}
