// Stand-in for the 3D renderer's error report (the renderer is not rebuilt).
package render;

public class RenderError extends RenderEvent
{
   private final String message;

   public RenderError(Object source, Scene scene, String message)
   {
      super(source, scene);
      this.message = message;
   }

   public String getMessage()
   {
      return message;
   }
}
