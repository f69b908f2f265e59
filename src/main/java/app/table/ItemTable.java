/*
 * Lists the project's items in a scrolling table sized by the model's column widths, and redraws
 * every row when the project's structure changes.
 */
package app.table;

import core.AppContext;
import model.ItemList;
import model.ModelEvent;
import model.ModelListener;
import model.ProjectModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Property panel listing the project's items (name, active, marked and a fourth column).
 */
public class ItemTable extends JPanel {
    ItemList items;
    ItemStore store;
    /**
     * Field initializers run before the constructor body, so items and store are still null while
     * the model is being built.
     */
    final ItemTableModel tableModel = new ItemTableModel(this);
    final JTable table = new JTable(tableModel);

    public ItemTable(AppContext ctx, ProjectModel project) {
        super(new BorderLayout());
        this.items = project.getItems();
        this.store = new ItemStore(ctx, project);
        // Each column's preferred width comes from the model, so the model's column count and
        // widths must agree.
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
        }
        add(new JScrollPane(table), BorderLayout.CENTER);
        // an opened file brings its own items
        project.addModelListener(new ModelListener() {
            @Override
            public void structureChanged(ModelEvent event) {
                // Row data is reread, but the columns keep their widths.
                tableModel.fireTableDataChanged();
            }
        });
    }
}
