/*
 * Keeps the production sheet table in step with model events. Layout, selection and data changes
 * make the panel reapply setResizable to its table, selection also refreshes the element info, and
 * structure changes rebuild the columns before the table data is reported as changed.
 */
package py3d.productionSheet;

import model.ModelEvent;
import model.ModelListener;

import javax.swing.SwingUtilities;

class ProductionDataListener extends ModelListener
{
   final ProductionSheetPanel panel;

   ProductionDataListener(final ProductionSheetPanel panel)
   {
      super();
      this.panel = panel;
   }


   @Override
   public void layoutChanged(ModelEvent event)
   {
      panel.setResizable(
         panel.table);
   }


   @Override
   public void selectionChanged(ModelEvent event)
   {
      // only handled on the event dispatch thread.
      if (!SwingUtilities.isEventDispatchThread())
      {
         return;
      }

      panel.manageElementInfoSelection(
         panel.elementInfo);

      panel.tableModel.fireTableDataChanged();
      panel.setResizable(
         panel.table);
   }


   @Override
   public void structureChanged(ModelEvent event)
   {
      panel.rebuildColumns();

      panel.tableModel.fireTableDataChanged();

   }


   @Override
   public void dataChanged(ModelEvent event)
   {
      panel.tableModel.fireTableDataChanged();

      panel.setResizable(
         panel.table);
   }
}
