package py3d.productionSheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the panel so it can switch to the print view.
 */
class FilerActionListener implements ActionListener
{
   final ProductionSheetPanel filer;

   FilerActionListener(final ProductionSheetPanel filer)     {       this.filer = filer;           }

   @Override
   public void actionPerformed(ActionEvent aEvt)
   {
      filer.activatePrintView(aEvt);
   }
}
