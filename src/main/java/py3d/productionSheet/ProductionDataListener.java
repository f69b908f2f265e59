package py3d.productionSheet;

import model.ModelEvent;
import model.ModelListener;

import javax.swing.SwingUtilities;

/**
 * Updates the sheet's table when the model changes. Most changes refresh the data and then reapply
 * resizability.
 */
class ProductionDataListener extends ModelListener
{
   final ProductionSheetPanel filer;

   ProductionDataListener(final ProductionSheetPanel filer)
   {
      super();
      this.filer = filer;
   }


   @Override
   public void layoutChanged(ModelEvent event)
   {
      filer.setResizable(
         filer.table);
   }


   @Override
   public void selectionChanged(ModelEvent event)
   {
      // only handled on the event dispatch thread.
      if (!SwingUtilities.isEventDispatchThread())
      {
         return;
      }

      filer.manageElementInfoSelection(
         filer.elementInfo);

      filer.tableModel.fireTableDataChanged();
      filer.setResizable(
         filer.table);
   }


   @Override
   public void structureChanged(ModelEvent event)
   {
      // The columns are rebuilt before the data change is fired, so the new data is shown in the
      // new columns.
      filer.rebuildColumns();

      filer.tableModel.fireTableDataChanged();

   }


   @Override
   public void dataChanged(ModelEvent event)
   {
      filer.tableModel.fireTableDataChanged();

      filer.setResizable(
         filer.table);
   }
}
