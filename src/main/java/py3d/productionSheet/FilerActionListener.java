/*
 * Hands the action event to the panel's activatePrintView; the listener keeps no state of its own.
 */
package py3d.productionSheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilerActionListener implements ActionListener
{
   final ProductionSheetPanel panel;

   FilerActionListener(final ProductionSheetPanel panel)     {       this.panel = panel;           }

   @Override
   public void actionPerformed(ActionEvent aEvt)
   {
      panel.activatePrintView(aEvt);
   }
}
