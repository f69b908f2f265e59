/*
 * Passes every mouse drag on to the panel's onToolTipTrigger with the drag event unchanged.
 */
package py3d.productionSheet;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ColumnDragListener extends MouseMotionAdapter
{
   final ProductionSheetPanel panel;

   ColumnDragListener(final ProductionSheetPanel  panel)
   {
      super();
      this.panel = panel;
   }


   @Override
   public void mouseDragged(MouseEvent aEvt)
   {
      panel.onToolTipTrigger(aEvt);
   }
}
