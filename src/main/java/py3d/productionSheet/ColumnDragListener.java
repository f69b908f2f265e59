package py3d.productionSheet;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Every drag over the component is passed to the panel's tooltip handler.
 */
class ColumnDragListener extends MouseMotionAdapter
{
   final ProductionSheetPanel filer;

   ColumnDragListener(final ProductionSheetPanel  filer)
   {
      super();
      this.filer = filer;
   }


   @Override
   public void mouseDragged(MouseEvent aEvt)
   {
      filer.onToolTipTrigger(aEvt);
   }
}
