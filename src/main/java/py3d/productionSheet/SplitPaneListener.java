package py3d.productionSheet;

import stage.PointerEvent;
import pointer.PointerListener;

/**
 * Shows or hides the side panel as the pointer moves near the split edge.
 */
class SplitPaneListener extends PointerListener
{
   final ProductionSheetPanel filer;

   SplitPaneListener(final ProductionSheetPanel filer)
   {
      super();

      this.filer = filer;
   }


   @Override
   public void pointerMoved(PointerEvent gEvt)
   {
      // Moving more than 11 pixels from the left edge hides the side panel.
      if (gEvt.getLocation().x > 11)
      {
         filer.showSidePanel(false);
      }
   }


   @Override
   public void pointerExited(PointerEvent gEvt)
   {
      // Leaving the area unpins the side panel and shows it again.
      filer.sidePanelPinned = false;

      filer.showSidePanel(true);

      filer.setResizable(
         filer.table);
   }
}
