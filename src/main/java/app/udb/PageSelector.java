package app.udb;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import model.PageInfo;
import model.PageInfoList;
import model.ProjectModel;

/**
 * The page selection tab of the UploadWindow: the item's pages, of which a selection upload or
 * export takes the chosen ones.
 */
class PageSelector extends JPanel {
    final JList<PageInfo> list = new JList<>();
    private final ProjectModel item;

    PageSelector(ProjectModel item) {
        super(new BorderLayout());
        this.item = item;
        PageInfoList pages = item.getPages();
        // List rows match page indices, which apply relies on.
        list.setListData(pages.toArray(new PageInfo[0]));
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).selected) {
                // Preselects the pages already chosen, one interval per page.
                list.addSelectionInterval(i, i);
            }
        }
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /** The text of the dialog's page button: all pages, or how many are chosen. */
    String getSummary() {
        int count = item.getPages().size();
        if (!item.getPageOptions().selectionOnly) {
            // Without selection-only the chosen count is not shown: 12 pages give "All 12 Pages".
            return "All " + count + " Pages";
        }
        // 3 of 12 chosen gives "3 of 12 Pages".
        return list.getSelectedIndices().length + " of " + count + " Pages";
    }

    /** Writes the chosen pages to the item. */
    void apply() {
        PageInfoList pages = item.getPages();
        for (int i = 0; i < pages.size(); i++) {
            // Every page is written, so pages not chosen are set false.
            pages.get(i).selected = list.isSelectedIndex(i);
        }
    }
}
