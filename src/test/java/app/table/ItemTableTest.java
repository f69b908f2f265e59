/*
 * Checks the item table: edits through its table model change the project's items, and saving the
 * name and marked state writes them to the file while the active state stays in memory. Also
 * covers how the model shows a null list, an always-active item and a null entry.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import model.Item;
import model.ItemList;
import model.ProjectModel;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

@org.junit.jupiter.api.extension.ExtendWith(testutil.DataFolder.class)
class ItemTableTest {
    @TempDir Path dir;

    private static Item item(String name) {
        Item item = new Item();
        item.setName(name);
        return item;
    }

    @Test
    void nameEditIsSavedWithTheFileAndFlagsStayInMemory() throws Exception {
        String path = dir.resolve("show.3dj").toString();
        ProjectModel project = new ProjectModel();
        project.getItems().add(item("Flag"));
        // The project is saved before the table exists, so the edits below must themselves write
        // the file for the reopened project to see them.
        project.save(path);
        System.setProperty("py3d.data", dir.toString());
        settings.SettingsStore settings = new settings.SettingsStore(dir.resolve("settings.ini").toString());
        ItemTable table = new ItemTable(new core.AppContext(null, project, new history.Document(project, settings), settings), project);
        assertEquals(155, table.table.getColumnModel().getColumn(0).getPreferredWidth());

        // Column 2 sets marked on the item at once.
        table.tableModel.setValueAt(Boolean.TRUE, 0, 2);
        assertTrue(project.getItems().itemAt(0).marked);
        // A name edit in column 0 and active in column 1; the reopen shows which of these reached
        // the file.
        table.tableModel.setValueAt("Banner", 0, 0);
        table.tableModel.setValueAt(Boolean.TRUE, 0, 1);

        ProjectModel reopened = new ProjectModel();
        reopened.load(path, true);
        Item read = reopened.getItems().itemAt(0);
        assertEquals("Banner", read.getName());
        assertTrue(read.marked, "saved along with the name edit");
        assertFalse(read.active, "ticking active is not saved");
        assertTrue(project.getItems().itemAt(0).active);
    }

    @Test
    void modelShowsNullListEmptyAlwaysActiveAsActiveAndMissingItemsBlank() {
        ItemTable table = new ItemTable(null, new ProjectModel());
        ItemTableModel model = table.tableModel;
        // A null item list shows zero rows instead of failing.
        table.items = null;
        assertEquals(0, model.getRowCount());

        Item always = item("Gate");
        always.alwaysActive = true;
        table.items = new ItemList();
        table.items.add(always);
        table.items.add(null);
        assertEquals(2, model.getRowCount());
        assertEquals("Gate", model.getValueAt(0, 0));
        // An always-active item shows as active in column 1 even though it was never ticked.
        assertEquals(Boolean.TRUE, model.getValueAt(0, 1));
        assertEquals(Boolean.FALSE, model.getValueAt(0, 3));
        for (int c = 0; c < 4; c++) {
            // A null entry still counts as a row, and each of its four columns shows null.
            assertNull(model.getValueAt(1, c));
        }
        // Editing the null row must not throw; the test passes only if this call returns.
        model.setValueAt("Banner", 1, 0);
    }
}
