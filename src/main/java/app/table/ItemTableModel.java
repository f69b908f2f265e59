/*
 * Table model over the owner's item list, with four columns: name, active, marked and a Boolean
 * column that always reads false. Reads and edits go straight to the Item fields, and a name edit
 * is also passed to the owner's store.
 */
package app.table;

import model.Item;

import javax.swing.table.AbstractTableModel;

final class ItemTableModel extends AbstractTableModel {
    /**
     * The rows come from this owner's items field, and its store receives the name edits.
     */
    final ItemTable owner;

    ItemTableModel(ItemTable owner) {
        this.owner = owner;
    }

    public int getRowCount() {
        // A null item list reports zero rows rather than failing.
        return this.owner.items == null ? 0 : this.owner.items.size();
    }

    public int getColumnCount() {
        return 4;
    }

    public Object getValueAt(int row, int column) {
        // A row with no item yields a null cell in every column.
        Item item = this.owner.items.itemAt(row);
        if (item == null) {
            return null;
        } else if (column == 0) {
            return  item.getName();
        } else if (column == 1) {
            // The cell shows checked when either flag is set, so an always-active item still shows
            // checked after its active flag is cleared.
            return item.active || item.alwaysActive;
        } else if (column == 2) {
            return item.marked;
        } else {
            return column == 3 ? Boolean.FALSE : null;
        }
    }

    public void setValueAt(Object value, int row, int column) {
        // As in getValueAt, a row with no item takes no edit.
        Item item = this.owner.items.itemAt(row);
        if (item == null) return;
        if (column == 0) {
            item.setName((String)value);

            // The store is updated and then persisted, and only for name edits; the flag edits
            // below change the item alone.
            this.owner.store.update(item);
            this.owner.store.persist(item);
        }

        if (column == 1) {
            item.active = ((Boolean)value).booleanValue();
        }

        if (column == 2) {

            item.marked = ((Boolean)value).booleanValue();
        }

    }

    public boolean isCellEditable(int row, int column) {

        if (column == 1) {

            return true;
        } else if (column == 2) {

            return true;
        } else {

            return true;
        }


    }

    public String getColumnName(int column) {

        // Every column reports a null header name.
        return null;
    }

    public int getColumnWidth(int column) {

        // Widths are 155 for the name column, 45 for each Boolean column and 0 for any other
        // index.
        if (column == 0) {

            return 155;
        } else if (column == 1) {

            return 45;
        } else if (column == 2) {

            return 45;
        } else if (column == 3) {

            return 45;
        } else {

            return 0;
        }
    }

    public Class getColumnClass(int column) {

        if (column == 0) {

            return String.class;
        } else if (column == 1) {

            return Boolean.class;
        } else if (column == 2) {

            return Boolean.class;
        } else {

            if (column == 3) {

                return Boolean.class;
            } else {

                return null;
            }
        }
    }
}
