// Stand-in for the 3D renderer's listener type (the renderer is not rebuilt).
package render;

public abstract class RenderListener
{
   public abstract void renderCompleted(RenderEvent event);

   public abstract void renderFailed(RenderEvent event);

   public abstract void renderError(RenderError error);
}
