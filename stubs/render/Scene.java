// Stand-in for the 3D renderer's scene (the renderer is not rebuilt): a name and the outcome
// that PerspectiveView.start() reports for it.
package render;

public class Scene
{
   public static final int RENDERS = 0;
   public static final int FAILS = 1;
   public static final int ERRS = 2;
   public static final int UNSUPPORTED = 3;

   private final String name;
   private int outcome = RENDERS;

   public Scene(String name)
   {
      this.name = name;
   }

   public String getName()
   {
      return name;
   }

   public int getOutcome()
   {
      return outcome;
   }

   public void setOutcome(int outcome)
   {
      this.outcome = outcome;
   }
}
