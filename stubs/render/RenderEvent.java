// Stand-in for the 3D renderer's event (the renderer is not rebuilt).
package render;

import java.util.EventObject;

public class RenderEvent extends EventObject
{
   private final Scene scene;

   public RenderEvent(Object source, Scene scene)
   {
      super(source);
      this.scene = scene;
   }

   public Scene getScene()
   {
      return scene;
   }
}
