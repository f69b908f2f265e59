package py3d.productionSheet;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * When the mouse is released, it saves the column widths and updates resizability. A right click
 * also toggles a column between collapsed, 15 pixels wide, and the width saved for it.
 */
class ColumnResizeListener extends MouseAdapter
{
   final ProductionSheetPanel panel;

   ColumnResizeListener(final ProductionSheetPanel  panel)
   {
      super();
      this.panel = panel;
   }


   @Override
   public void mouseReleased(MouseEvent aEvt)
   {
      panel.storeColumnWidths();

      panel.setResizable(panel.table);

      // a right click toggles a column between collapsed and its saved width.
      if (aEvt.getButton() == MouseEvent.BUTTON3)
      {
         int column = panel.table.columnAtPoint(aEvt.getPoint());
         // right of the last column there is no column to toggle
         if (column == -1) return;

         int width = 15;

         // A column 15 pixels wide or less counts as collapsed and gets its saved width back. An
         // empty saved entry gives 100.
         if (panel.table.getColumnModel().getColumn(column).getWidth() < width+1)
         {
            String saved = panel.context.getSettings().getString(ProductionSheetPanel.COLUMNS, null);
            if (null == saved)
            {
               // no widths saved yet
               return;
            }

            // Saved widths are separated by colons, for example "120:15:80". Column 2 would then
            // get 80.
            String[] columnWidths = saved.split(":");
            if (columnWidths[column].length() < 1)
            {
               width = 100;
            }
            else
            {
               width = Integer.parseInt(columnWidths[column]);
            }
         }

         panel.table.getColumnModel().getColumn(column).setPreferredWidth(width);

         panel.table.getTableHeader().setResizingColumn(
            panel.table.getColumnModel().getColumn(column) );
      }
   }
}
