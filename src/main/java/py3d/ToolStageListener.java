package py3d;

import app.editor.ToolManager;

import stage.PointerEvent;
import stage.StageListener;
import stage.StageWindowPanel;
import stage.Viewport;

/**
 * Joins the stage to the tools: its pointer events go to the active tool, which then sees the
 * field through the stage's viewport. A drag or release goes to the tool only after its press did
 * (a press on the hand or measure tool stays with the stage).
 */
class ToolStageListener extends StageListener
{
   final ToolManager tools;
   final Viewport view;
   /**
    * Set when a press reaches this listener; cleared on every release.
    */
   private boolean pressed;

   ToolStageListener(final ToolManager tools, final Viewport view)
   {
      this.tools = tools;
      this.view = view;
   }

   PointerEvent sync(PointerEvent e)
   {
      // The tools' viewport copies the stage's view before every use, so the tool sees the field
      // as the stage shows it now. e may be null, as it is when painting.
      tools.viewport.follow(view);
      return e;
   }

   @Override
   public void onPressed(PointerEvent e)
   {
      pressed = true;
      tools.press(sync(e));
   }

   @Override
   public void onDragged(PointerEvent e)
   {
      if (pressed) tools.drag(sync(e));
   }

   @Override
   public void onReleased(PointerEvent e)
   {
      if (pressed) tools.release(sync(e));
      // Cleared even for a release that was not forwarded, so the next drag waits for a new press.
      pressed = false;
   }

   /** The sketch switch: the stage shows sketch mode while it is on. */
   @Override
   public void onSheetChanged(PointerEvent e)
   {
      ((StageWindowPanel) e.getSource()).setSketchMode(e.isSheet());
   }

   @Override
   public void onRelocChanged(PointerEvent e)
   {
      tools.setFastEdit(e.isReloc());
   }
}
