package py3d.productionSheet;

import commands.ToolCommand;

import core.AppContext;

import model.NoteHeaders;
import model.ProjectModel;

import pointer.PointerListener;

import stage.PointerEvent;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * The production sheet side panel: a table of the project's sheet rows (a label column and five
 * note columns headed by the project's note headers), a side panel with the selected row, and a
 * print view. Column widths are kept in the setting "ProductionSheetColumns".
 */
public class ProductionSheetPanel extends JPanel
{
   /**
    * Setting key for the column widths: colon-separated pixel widths, one per column in model
    * order. An empty entry leaves that column at the width it already has.
    */
   static final String COLUMNS = "ProductionSheetColumns";

   final AppContext context;
   final ProjectModel project;
   final JLabel elementInfo = new JLabel();
   final JToggleButton printViewButton = new JToggleButton("Print View");
   final JTextArea printView = new JTextArea();
   boolean sidePanelPinned = false;

   final AbstractTableModel tableModel = new AbstractTableModel()
   {
      public int getRowCount()
      {
         return project.getSheetRows().size();
      }

      public int getColumnCount()
      {
         // The label column plus five note columns. getColumnName holds six names and getValueAt
         // indexes each row array by column, so every sheet row must have at least six entries.
         return 6;
      }

      @Override
      public String getColumnName(int column)
      {
         NoteHeaders notes = project.getNotes();
         String[] names = { "Label", notes.note1, notes.note2, notes.note3, notes.note4, notes.note5 };
         // An empty header falls back to its column index. For example, an empty note1 heads
         // column 1 as "Note 1".
         return names[column].isEmpty() ? "Note " + column : names[column];
      }

      public Object getValueAt(int row, int column)
      {
         return project.getSheetRows().get(row)[column];
      }

      @Override
      public boolean isCellEditable(int row, int column)
      {
         // The label column is read-only; only the note columns can be edited.
         return column > 0;
      }

      @Override
      public void setValueAt(Object value, int row, int column)
      {
         // Whatever the editor hands back is stored as text, so a null value is stored as "null".
         project.getSheetRows().get(row)[column] = String.valueOf(value);
         project.modified = true;
         project.fireDataChanged();
      }
   };

   final JTable table;

   private final JPanel views = new JPanel(new CardLayout());
   private final JPanel sidePanel = new JPanel(new BorderLayout());
   private final Vector<PointerListener> pointerListeners = new Vector<>();

   public ProductionSheetPanel(AppContext context, ProjectModel project)
   {
      super(new BorderLayout());
      this.context = context;
      this.project = project;
      table = new JTable(tableModel);
      printView.setEditable(false);
      views.add(new JScrollPane(table), "table");
      views.add(new JScrollPane(printView), "print");
      sidePanel.add(elementInfo, BorderLayout.NORTH);
      add(printViewButton, BorderLayout.NORTH);
      add(views, BorderLayout.CENTER);
      add(sidePanel, BorderLayout.EAST);
      rebuildColumns();
      applyPreferences();
      setResizable(table);

      ToolCommand.addListener(new EnabledStateListener(this));
      context.getPreferences().addListener(new FilerChangeListener(this));
      project.addModelListener(new ProductionDataListener(this));
      addPointerListener(new SplitPaneListener(this));
      table.getTableHeader().addMouseListener(new ColumnResizeListener(this));
      table.getTableHeader().addMouseMotionListener(new ColumnDragListener(this));
      printViewButton.addActionListener(new FilerActionListener(this));
      table.getSelectionModel().addListSelectionListener(e -> fireSelectionChanged());

      // Pointer moves and exits over the table reach the pointer listeners in this panel's coordinates.
      MouseAdapter pointer = new MouseAdapter()
      {
         @Override
         public void mouseMoved(MouseEvent e)
         {
            PointerEvent p = pointerEvent(e);
            // Dispatching over a copy lets a listener add listeners without upsetting this loop.
            for (PointerListener l : new Vector<>(pointerListeners)) l.pointerMoved(p);
         }

         @Override
         public void mouseExited(MouseEvent e)
         {
            PointerEvent p = pointerEvent(e);
            for (PointerListener l : new Vector<>(pointerListeners)) l.pointerExited(p);
         }
      };
      table.addMouseListener(pointer);
      table.addMouseMotionListener(pointer);

      // A click on the side panel pins it, so that it stays while the pointer is over the table.
      sidePanel.addMouseListener(new MouseAdapter()
      {
         @Override
         public void mousePressed(MouseEvent e)
         {
            // Once pinned, showSidePanel(false) no longer hides the side panel.
            sidePanelPinned = true;
         }
      });
   }


   private PointerEvent pointerEvent(MouseEvent e)
   {
      // Table coordinates are converted to this panel's, so listeners get one coordinate space
      // wherever the pointer is.
      return new PointerEvent(this, SwingUtilities.convertMouseEvent(e.getComponent(), e, this), null);
   }


   public void addPointerListener(PointerListener l)
   {
      pointerListeners.addElement(l);
   }


   /**
    * Opens the note headers dialog; after OK the note columns take the new headers.
    */
   public void editNoteHeaders()
   {
      NoteHeadersDialog dialog = new NoteHeadersDialog(project, context);
      dialog.setVisible(true);
      // Only a confirmed dialog marks the project modified and announces the structure change.
      if (dialog.isConfirmed())
      {
         project.modified = true;
         project.fireStructureChanged();
      }
   }


   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      table.setEnabled(enabled);
      table.getTableHeader().setEnabled(enabled);
      printViewButton.setEnabled(enabled);
      // Header resizing follows the new enabled state, so a disabled panel's columns cannot be
      // dragged wider.
      setResizable(table);
   }


   /**
    * Switches between the table and the print view, a plain text copy of the sheet.
    */
   void activatePrintView(ActionEvent aEvt)
   {
      boolean print = printViewButton.isSelected();
      if (print)
      {
         // The print text is tab-separated: a header line, then one line per row, with no trailing
         // newline. Two rows give three lines. It is built only when switching on, so it is a
         // snapshot of the sheet at that moment.
         StringBuilder text = new StringBuilder();
         for (int c = 0; c < tableModel.getColumnCount(); c++)
         {
            text.append(c > 0 ? "\t" : "").append(tableModel.getColumnName(c));
         }
         for (int r = 0; r < tableModel.getRowCount(); r++)
         {
            text.append('\n');
            for (int c = 0; c < tableModel.getColumnCount(); c++)
            {
               text.append(c > 0 ? "\t" : "").append(tableModel.getValueAt(r, c));
            }
         }
         printView.setText(text.toString());
      }
      ((CardLayout) views.getLayout()).show(views, print ? "print" : "table");
   }


   void applyPreferences()
   {
      // The grid is shown unless the preference turns it off.
      table.setShowGrid(context.getPreferences().readBoolean("ProductionSheet", "ShowGrid", true));
      table.repaint();
   }


   /**
    * Columns keep the widths given to them (no automatic fitting) and can be resized while the
    * panel is enabled.
    */
   void setResizable(JTable sheet)
   {
      // Without automatic fitting, the preferred widths hold and the scroll pane scrolls sideways
      // instead of squeezing the columns.
      sheet.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      sheet.getTableHeader().setResizingAllowed(isEnabled());
   }


   /**
    * Shows the selected row's label and notes in the side panel.
    */
   void manageElementInfoSelection(JLabel info)
   {
      int row = table.getSelectedRow();
      // No selection gives -1. A stale index past the last row can also remain after rows go away,
      // and either case empties the label.
      if (row < 0 || row >= tableModel.getRowCount())
      {
         info.setText("");
         return;
      }
      // The label in bold, then one "header: value" line per note column.
      StringBuilder text = new StringBuilder("<html><b>" + tableModel.getValueAt(row, 0) + "</b>");
      for (int c = 1; c < tableModel.getColumnCount(); c++)
      {
         text.append("<br>").append(tableModel.getColumnName(c)).append(": ").append(tableModel.getValueAt(row, c));
      }
      info.setText(text.toString());
   }


   /**
    * Tells the model's listeners that the table's selection changed. Meanwhile the table holds a
    * copy of the selection, so that the rows stay selected when a listener shows the data again.
    */
   private void fireSelectionChanged()
   {
      ListSelectionModel selection = table.getSelectionModel();
      // The selection listener sits on the original model, so selection changes made through the
      // copy while the project's listeners run never re-enter this method.
      DefaultListSelectionModel copy = new DefaultListSelectionModel();
      for (int row : table.getSelectedRows())
      {
         copy.addSelectionInterval(row, row);
      }
      table.setSelectionModel(copy);
      project.fireSelectionChanged();
      // The original model is put back afterwards, with its listeners still attached.
      table.setSelectionModel(selection);
   }


   /**
    * Builds the columns again (their headers follow the note headers) and gives them the stored widths.
    */
   void rebuildColumns()
   {
      // A structure change makes the table build its columns anew at default widths, which is why
      // the stored widths are applied again below.
      tableModel.fireTableStructureChanged();
      // a resizing column left by a right click would make the table keep the widths it has
      table.getTableHeader().setResizingColumn(null);
      // Without a stored setting the columns keep their default widths.
      String saved = context.getSettings().getString(COLUMNS, null);
      if (saved == null)
      {
         return;
      }
      // For example, "120::80" sets column 0 to 120 and column 2 to 80 and leaves column 1 alone.
      // Entries beyond the column count are ignored, and each entry must parse as an int.
      String[] widths = saved.split(":");
      for (int c = 0; c < Math.min(widths.length, table.getColumnCount()); c++)
      {
         if (!widths[c].isEmpty())
         {
            table.getColumnModel().getColumn(c).setPreferredWidth(Integer.parseInt(widths[c]));
         }
      }
   }


   void showSidePanel(boolean show)
   {
      // Showing always takes effect; hiding only when the panel is not pinned. Nothing is done
      // when the panel is already in the requested state.
      if ((show || !sidePanelPinned) && sidePanel.isVisible() != show)
      {
         sidePanel.setVisible(show);
         revalidate();
      }
   }


   /**
    * Writes the column widths, colon-separated, to the setting. A collapsed column (15 pixels or
    * less) keeps the width stored for it before, so that a right click can restore it.
    */
   void storeColumnWidths()
   {
      String saved = context.getSettings().getString(COLUMNS, "");
      // With no stored setting, "" splits into one empty entry, so every collapsed column falls
      // back to 100.
      String[] old = saved.split(":");
      TableColumnModel columns = table.getColumnModel();
      StringBuilder widths = new StringBuilder();
      for (int c = 0; c < columns.getColumnCount(); c++)
      {
         int width = columns.getColumn(c).getWidth();
         String entry = String.valueOf(width);
         // For example, with "120:90:140" stored, column 2 collapsed to 10 px is written as 140
         // again. With nothing stored for it, it is written as 100.
         if (width <= 15)
         {
            entry = c < old.length && !old[c].isEmpty() ? old[c] : "100";
         }
         widths.append(c > 0 ? ":" : "").append(entry);
      }
      context.getSettings().setString(COLUMNS, widths.toString());
   }


   /**
    * While a header is dragged, its tool tip tells the column's name and width.
    */
   void onToolTipTrigger(MouseEvent aEvt)
   {
      int column = table.getTableHeader().columnAtPoint(aEvt.getPoint());
      // columnAtPoint gives -1 outside every column; the tool tip is then left as it was.
      if (column >= 0)
      {
         table.getTableHeader().setToolTipText(
            table.getColumnName(column) + ": " + table.getColumnModel().getColumn(column).getWidth() + " px");
      }
   }
}
