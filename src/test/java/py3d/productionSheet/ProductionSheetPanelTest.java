/*
 * Tests ProductionSheetPanel, the table of elements and their five notes. Releasing the mouse on
 * the header stores the column widths in settings, and a right click collapses or restores a
 * column. The stored widths survive a column rebuild and carry over to a new sheet, and the rows
 * follow model data changes. A running ToolCommand disables the table, the print view shows the
 * rows as tab-separated text, and selecting a row fires the model's selection event and fills the
 * element info. The AppContext comes from NoteHeadersDialogTest.context.
 */
package py3d.productionSheet;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import commands.ToolCommand;
import core.AppContext;
import drill.ElementRecord;
import model.ModelEvent;
import model.ModelListener;
import model.ProjectModel;

class ProductionSheetPanelTest
{
   @TempDir Path dir;

   /**
    * Sends one release at (x, 5) straight to every header mouse listener, as a popup trigger only
    * for BUTTON3, then validates so any widths the listeners set are laid out before the test
    * reads them.
    */
   private static void release(JFrame frame, JTableHeader header, int x, int button)
   {
      MouseEvent e = new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, 0, x, 5, 1, button == MouseEvent.BUTTON3, button);
      for (MouseListener l : header.getMouseListeners()) l.mouseReleased(e);
      frame.validate();
   }

   @Test
   void releaseStoresWidthsAndRightClickCollapsesAndRestores() throws Exception
   {
      ProjectModel project = new ProjectModel();
      project.getElements().add(new ElementRecord(1, "Set 1"));
      AppContext context = NoteHeadersDialogTest.context(dir, project);
      SwingUtilities.invokeAndWait(() -> {
         ProductionSheetPanel sheet = new ProductionSheetPanel(context, project);
         JFrame frame = new JFrame();
         frame.add(sheet);
         frame.pack();
         JTableHeader header = sheet.table.getTableHeader();

         // The preferred width plus validate makes column 0 actually 120 wide when the release
         // reads the widths.
         sheet.table.getColumnModel().getColumn(0).setPreferredWidth(120);
         frame.validate();
         release(frame, header, 10, MouseEvent.BUTTON1);
         // Stored as the six column widths joined by colons: 120 for the label column and 75 for
         // each note column.
         assertEquals("120:75:75:75:75:75", context.getSettings().getString("ProductionSheetColumns", null));

         // x = 130 lies past column 0 (0 to 119), so the right click lands on column 1, which
         // collapses to 15 and is restored to 75 by a second right click.
         release(frame, header, 130, MouseEvent.BUTTON3);
         assertEquals(15, sheet.table.getColumnModel().getColumn(1).getWidth());
         release(frame, header, 130, MouseEvent.BUTTON3);
         assertEquals(75, sheet.table.getColumnModel().getColumn(1).getWidth());
         // Collapsing and restoring leave the stored widths unchanged.
         assertEquals("120:75:75:75:75:75", context.getSettings().getString("ProductionSheetColumns", null));
         // A right click beyond the last column hits no column.
         release(frame, header, 2000, MouseEvent.BUTTON3); // right of the last column
         // the stored widths come back when the columns are rebuilt, though the right click left a resizing column
         project.fireStructureChanged();
         frame.validate();
         assertEquals(120, sheet.table.getColumnModel().getColumn(0).getWidth());

         // a new sheet starts with the stored widths; the project's rows show and follow model changes
         ProductionSheetPanel next = new ProductionSheetPanel(context, project);
         assertEquals(120, next.table.getColumnModel().getColumn(0).getPreferredWidth());
         // The new record has an empty name, which the sheet shows as "#7".
         project.getElements().add(new ElementRecord(7, ""));
         project.fireDataChanged();
         // Row 1, since the first record fills row 0.
         assertEquals("#7", next.table.getValueAt(1, 0));
         frame.dispose();
      });
   }

   @Test
   void aToolCommandDisablesTheSheetUntilItFinishesAndThePrintViewShowsTheRows() throws Exception
   {
      ProjectModel project = new ProjectModel();
      project.getElements().add(new ElementRecord(1, "Set 1"));
      ProductionSheetPanel sheet = new ProductionSheetPanel(NoteHeadersDialogTest.context(dir, project), project);
      // Column 1 is the first note of row 0.
      sheet.table.setValueAt("8", 0, 1);
      assertTrue(project.modified, "an edited note marks the project changed");
      ToolCommand command = new ToolCommand("DataPoints", 3);
      // The sheet is never handed the command, yet it disables the table and header resizing while
      // the command runs and enables the table again when it finishes.
      command.started();
      assertFalse(sheet.table.isEnabled());
      assertFalse(sheet.table.getTableHeader().getResizingAllowed());
      command.finished();
      assertTrue(sheet.table.isEnabled());

      sheet.printViewButton.doClick();
      assertTrue(SwingUtilities.getAncestorOfClass(JScrollPane.class, sheet.printView).isVisible());
      // The text is a header line, then one line per row, with tabs between the fields and empty
      // fields for the empty notes.
      assertEquals("Label\tNote 1\tNote 2\tNote 3\tNote 4\tNote 5\nSet 1\t8\t\t\t\t", sheet.printView.getText());
   }

   @Test
   void aSelectedRowIsShownThroughTheModelsSelectionEvent() throws Exception
   {
      ProjectModel project = new ProjectModel();
      project.getElements().add(new ElementRecord(1, "Set 1"));
      project.getElements().add(new ElementRecord(2, "Set 2"));
      ProductionSheetPanel sheet = new ProductionSheetPanel(NoteHeadersDialogTest.context(dir, project), project);
      // A one-element counter so the anonymous listener can add to it.
      int[] heard = { 0 };
      project.addModelListener(new ModelListener()
      {
         @Override
         public void selectionChanged(ModelEvent e)
         {
            heard[0]++;
         }
      });
      // The selection is made through the table on the event thread, as a user's click would be.
      SwingUtilities.invokeAndWait(() -> sheet.table.setRowSelectionInterval(1, 1));
      assertTrue(heard[0] > 0);
      // The info label holds HTML that begins with the selected element's name in bold.
      assertTrue(sheet.elementInfo.getText().startsWith("<html><b>Set 2</b>"));
      assertEquals(1, sheet.table.getSelectedRow());
   }
}
