/*
 * Drives the panel's side panel from pointer events. A move with x above 11 calls
 * showSidePanel(false), and x of 11 or less does nothing. Leaving clears sidePanelPinned, calls
 * showSidePanel(true) and reapplies setResizable to the table.
 */
package py3d.productionSheet;

import stage.PointerEvent;
import pointer.PointerListener;

class SplitPaneListener extends PointerListener
{
   final ProductionSheetPanel panel;

   SplitPaneListener(final ProductionSheetPanel panel)
   {
      super();

      this.panel = panel;
   }


   @Override
   public void pointerMoved(PointerEvent gEvt)
   {
      if (gEvt.getLocation().x > 11)
      {
         panel.showSidePanel(false);
      }
   }


   @Override
   public void pointerExited(PointerEvent gEvt)
   {
      panel.sidePanelPinned = false;

      panel.showSidePanel(true);

      panel.setResizable(
         panel.table);
   }
}
