package py3d;

import render.RenderError;
import render.RenderEvent;
import render.RenderListener;

/**
 * Waits for the first perspective render before starting up. The startup task runs whether the
 * render succeeds or fails.
 */
class MainFrameListener extends RenderListener
{
   MainFrameListener(final TheaterFrame filer)
   {
      this.filer = filer;
   }


   @Override
   public void renderCompleted(RenderEvent event)
   {
      // The history is reset to the rendered scene only when the render succeeds.
      filer.projectHistory.reset(filer.viewController.getPerspectiveView().getScene());

      new  StartupTask(filer).launch();
   }


   @Override
   public void renderFailed(RenderEvent event)
   {
      new StartupTask(filer).launch();
   }


   @Override
   public void renderError(RenderError event)
   {
      new RenderErrorReport(filer, event);
   }

   final TheaterFrame filer;
}
