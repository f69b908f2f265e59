package core;

import render.Scene;

/**
 * Tells whether the renderer can draw a scene at all.
 */
public class RenderCheck
{
   /**
    * Only a null scene counts as unsupported; every other scene passes.
    */
   public boolean isUnsupported(Scene scene)
   {
      return scene == null;
   }
}
