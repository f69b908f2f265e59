package app.udb;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import core.AppContext;
import core.AppSettings;
import core.Messages;
import model.ProjectModel;

/**
 * The window that holds the UDB upload and export panel (tab 0), the item's details (tab 1) and
 * the page selection (tab 2). Opened from the menu with uploading true for upload, false for export.
 */
public class UploadWindow extends JDialog {
    final JTabbedPane tabs = new JTabbedPane();
    final PageSelector pageSelector;
    final UDBUploadExportDialog panel;
    private final ProjectModel item;
    private final String projectFile;

    /**
     * uploading only picks the title here; the panel is built with false and is given the mode
     * later by setUploading.
     */
    public UploadWindow(AppContext context, ProjectModel item, boolean uploading) {
        super(AppSettings.getMainFrame(), Messages.getString(uploading ? "udb.UploadWindow.0"
                : "udb.UploadWindow.1"), true);
        this.item = item;
        // Kept so that closing can give the item back this file name after the panel has renamed
        // it.
        this.projectFile = item.getFileName();
        // The panel lists the data directory's exports, so it must exist.
        new File(context.getPreferences().getDataDirectory()).mkdirs();
        ProjectModel.UploadRecord record = item.getUploadRecord();
        pageSelector = new PageSelector(item);
        panel = new UDBUploadExportDialog(context, item, this, false,
                record == null ? null : record.getFileName());
        JTextArea details = new JTextArea(Messages.getString("udb.UploadWindow.2") + " "
                + item.getProjectName() + "\n" + Messages.getString("udb.UploadWindow.3") + " "
                + item.getFileName() + "\n" + Messages.getString("udb.UploadWindow.4") + " "
                + (record == null ? "-" : record.getFileName() + ", " + record.getRevision()));
        details.setEditable(false);
        tabs.addTab("UDB", panel);
        tabs.addTab(Messages.getString("udb.UploadWindow.5"), new JScrollPane(details));
        tabs.addTab(Messages.getString("udb.UploadWindow.6"), pageSelector);
        getContentPane().add(tabs);
        // The page selection button follows both the list selection and the tab shown.
        pageSelector.list.addListSelectionListener(e -> panel.updatePageSelectionButton());
        tabs.addChangeListener(e -> panel.updatePageSelectionButton());
        // Closing through the window frame clicks the cancel button, so it behaves the same: saves
        // when finished, otherwise just closes.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                panel.getCancelButton().doClick();
            }
        });
        panel.setUploading(uploading);
        panel.updatePageSelectionButton();
        panel.connect();
        // Packed after the mode and the button text are set, so the size fits them.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * A closed window is done with; the menu opens a new one. The panel names the item by the
     * project's file name while it is open; closed, the project keeps its own file.
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (!visible) {
            item.setFileName(projectFile);
            dispose();
        }
    }

    /** Writes the window's choices to the item. */
    public void applySettings() {
        pageSelector.apply();
    }
}
