// Stand-in for the 3D renderer's scene (the renderer is not rebuilt): a name, which
// PerspectiveView.start() reports as rendered.
package render;

public class Scene
{
   private final String name;

   public Scene(String name)
   {
      this.name = name;
   }

   public String getName()
   {
      return name;
   }
}
