package py3d;

import app.editor.ToolManager;

import stage.PointerEvent;
import stage.StageListener;
import stage.Viewport;

/**
 * Joins the stage to the tools: its pointer events go to the active tool, which then sees the
 * field through the stage's viewport.
 */
class ToolStageListener extends StageListener
{
   final ToolManager tools;
   final Viewport view;

   ToolStageListener(final ToolManager tools, final Viewport view)
   {
      this.tools = tools;
      this.view = view;
   }

   PointerEvent sync(PointerEvent e)
   {
      tools.viewport.follow(view);
      return e;
   }

   @Override
   public void onPressed(PointerEvent e)
   {
      tools.press(sync(e));
   }

   @Override
   public void onDragged(PointerEvent e)
   {
      tools.drag(sync(e));
   }

   @Override
   public void onReleased(PointerEvent e)
   {
      tools.release(sync(e));
   }

   @Override
   public void onRelocChanged(PointerEvent e)
   {
      tools.setFastEdit(e.isReloc());
   }
}
