/*
 * A Swing panel that lets the user either export a project model or upload it to a server. Upload
 * offers a new upload or a replacement of an existing server version, and either all pages or a
 * selection. The full constructor builds the widget tree, then fills the file name, version text
 * and warning from the ProjectModel. setUploading picks the mode, and from it the button texts,
 * the radio states and the list contents: local .3DUDB files or the server's versions. connect
 * registers an observer on the UploadController and starts the connection, handleSubmit starts the
 * export or upload, and closeDialog disconnects and hides the owning UploadWindow.
 */
package app.udb;

import upload.UploadListener;
import upload.UploadController;

import dialogs.DialogUtil;

import widgets.RadioButton;
import widgets.TextArea;
import widgets.Button;
import widgets.Label;

import model.PageInfo;
import model.PageInfoList;
import model.ProjectModel;

import util.StringUtil;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import controls.PageChooser;

import core.AppContext;
import core.AppSettings;
import core.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class UDBUploadExportDialog extends JPanel {

    /**
     * The owning window, set only by the full constructor. It supplies the title, applySettings,
     * the tabs and the page selector, and closeDialog clears it.
     */
    private UploadWindow dialog;
    private AppContext context;

    ProjectModel udbItem;

    /**
     * Taken from the context in the full constructor. It supplies connection state, the session
     * with its repository of versions, the server name and the upload and export calls.
     */
    UploadController controller;

    /**
     * True means upload mode and false means export mode. It decides whether connect and
     * disconnect touch the server and whether saveAndClose calls finish. It also makes applyMode
     * turn an upload mode into export.
     */
    private boolean uploading = true;

    /**
     * The mode last accepted by applyMode. handleSubmit branches on it: ExportCancel exports,
     * UploadCancel uploads, and any other value just closes the dialog.
     */
    private CancelMode mode;

    private final Vector listItems = new Vector();
    /**
     * Shows either local file names or server version display strings, depending on updateListing.
     * When versions are shown, its row indices line up with versionNames.
     */
    final JList versionList = new JList();
    private final BorderLayout mainLayout = new BorderLayout();
    private final BorderLayout southLayout = new BorderLayout();
    private final BorderLayout centerLayout = new BorderLayout();
    private final BorderLayout northLayout = new BorderLayout();
    private final Border sideBorder = BorderFactory
            .createEmptyBorder(0, 4, 0, 4);
    private final Border messageBorder = BorderFactory.createEmptyBorder(3, 10,
            3, 10);
    private final JPanel southPanel = new JPanel();
    private final JPanel northPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel westPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final Button cancelButton = new Button();
    private final Button doneButton = new Button();
    private final RadioButton replaceRadio = new RadioButton();
    final RadioButton createRadio = new RadioButton();
    private final RadioButton allPagesRadio = new RadioButton();
    private final RadioButton selectionRadio = new RadioButton();
    private final Button pageSelectionButton = new Button();
    private final JPanel messageBar = new JPanel();
    private final ButtonGroup uploadGroup = new ButtonGroup();
    private final ButtonGroup versionGroup = new ButtonGroup();
    private final ButtonGroup pageGroup = new ButtonGroup();
    private final RadioButton newRadio = new RadioButton();
    private final RadioButton existingRadio = new RadioButton();
    private final VerticalFlowLayout outerLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout fieldLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout descriptionLayout = new VerticalFlowLayout();
    private final BorderLayout contentLayout = new BorderLayout();
    private final BorderLayout detailLayout = new BorderLayout();
    private final BorderLayout footerLayout = new BorderLayout();

    private final Border contentBorder = BorderFactory.createEmptyBorder(10, 10,
            10, 10);
    private final JScrollPane listScroll = new JScrollPane();
    private final Label listHeader = new Label();
    private final TextArea warningArea = new TextArea();
    private final TextArea descriptionArea = new TextArea();
    private final Label statusLabel = new Label();
    private final Label messageLabel = new Label();
    private final Label detailLabel = new Label();
    private final Label fileNameLabel = new Label();
    private final JTextField fileNameField = new JTextField();
    private final Label versionLabel = new Label();
    private final JPanel namePanel = new JPanel();
    private final JPanel leftPanel = new JPanel();
    private final PageChooser pageCombo = new PageChooser();
    private final JPanel pagePanel = new JPanel();
    private final Label pageHeaderLabel = new Label();
    private final JPanel pageRow = new JPanel();

    private final Label pageTitleLabel = new Label();
    private final Label newOrExistingLabel = new Label();
    private final JPanel contentPanel = new JPanel();
    private final JPanel descriptionPanel = new JPanel();
    private final JPanel detailPanel = new JPanel();
    private final JPanel fieldsPanel = new JPanel();
    private final JPanel footerPanel = new JPanel();
    private final JPanel newOrExistingPanel = new JPanel();
    private final JPanel existingPanel = new JPanel();
    private final JPanel bodyPanel = new JPanel();
    /**
     * Stays 1 for the plain constructor. The full constructor replaces it before buildLayout, so
     * every scaled size and font below uses the new value.
     */
    private float scale = 1;
    /**
     * Server version names in the same order as the displayed list, replaced on each
     * loadVersionList. loadFileList leaves it alone, so it may hold names from an earlier server
     * listing while files are shown.
     */
    private Vector<String> versionNames = new Vector<>();
    /**
     * Comes from the constructor's close flag. loadVersionList closes the dialog at its end only
     * when both this and finished are true.
     */
    boolean autoClose = false;
    boolean finished = false;
    boolean dismissed = false;

    public Button getCancelButton() {
        return cancelButton;
    }

    private final JPanel spacerPanelA = new JPanel();
    private final JPanel spacerPanelB = new JPanel();
    private final JPanel spacerPanelC = new JPanel();
    private final JPanel spacerPanelD = new JPanel();
    private final JPanel spacerPanelE = new JPanel();
    /**
     * Version to preselect, compared ignoring case. If it is null or not among the server names,
     * selectPreviousVersion starts a new upload instead.
     */
    private String preselectedName = null;
    /**
     * A single adapter instance, so the listener that disconnect removes is the same object that
     * connect added.
     */
    private UploadListener observer = new ObserverAdapter(this);

    /**
     * Builds the layout at scale 1 and leaves context, controller, model and window null, so only
     * layout-free calls work on this instance.
     */
    public UDBUploadExportDialog() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scale is read before buildLayout, so fonts and sizes follow AppSettings.getScale(); the
     * other fields are assigned after the form is set up.
     */
    public UDBUploadExportDialog(AppContext context, ProjectModel item,
                                 UploadWindow parent, boolean close, String name) {
        try {
            this.scale = AppSettings.getScale();
            buildLayout();
            this.autoClose = close;
            preselectedName = name;
            this.dialog = parent;
            this.context = context;
            this.udbItem = item;
            this.controller = context.getUploadController();
            // With an upload record, the version text shows the record's revision and the warning
            // stays empty. Without one, it shows the model's own version and a warning message is
            // displayed.
            if (udbItem.getUploadRecord() != null) {
                this.fileNameField.setText(udbItem.getFileName());
                this.fileNameLabel.setText(Messages.getString("udb.UDBUploadExportDialog.9")
                        + Messages.getString("udb.UDBUploadExportDialog.28") + "   ");
                this.versionLabel.setText(Messages
                        .getString("udb.UDBUploadExportDialog.10")
                        + " "
                        + StringUtil.formatVersion(udbItem.getUploadRecord()
                        .getRevision())
                        + Messages.getString("udb.UDBUploadExportDialog.11") + "     ");
                this.warningArea.setText("");
            } else {
                this.fileNameField.setText(udbItem.getFileName());
                this.fileNameLabel.setText(Messages.getString("udb.UDBUploadExportDialog.9")
                        + Messages.getString("udb.UDBUploadExportDialog.28") + "   ");
                this.versionLabel.setText(Messages.getString("udb.UDBUploadExportDialog.10")
                        + StringUtil.formatVersion(udbItem.getVersion())
                        + Messages.getString("udb.UDBUploadExportDialog.11") + "     ");
                this.warningArea.setText(Messages
                        .getString("udb.UDBUploadExportDialog.30"));
            }

            this.southPanel.setBackground(AppSettings.getPanelColor());
            this.setMessage(Messages.getString("udb.UDBUploadExportDialog.21"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try, after buildLayout has already selected All, so the model's
        // selectionOnly flag replaces that default.
        if (item.getPageOptions().selectionOnly) {
            this.selectionRadio.setSelected(true);
        } else {
            this.allPagesRadio.setSelected(true);
        }

    }

    /**
     * Every size uses the current scale: 1 from the plain constructor, AppSettings.getScale() from
     * the full one, so for example 110 * scale gives 220 pixels for the buttons at scale 2.
     */
    private void buildLayout() {
        this.setBackground(Color.lightGray);
        this.setSize(new Dimension(Math.round(500 * scale), Math
                .round(600 * scale)));
        this.setLayout(mainLayout);

        cancelButton.setEnabled(true);
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math
                .round(11 * scale)));
        cancelButton.setOpaque(true);
        cancelButton.setPreferredSize(new Dimension(Math.round(110 * scale),
                Math.round(24 * scale)));
        cancelButton.setText(Messages.getString("common.Cancel"));
        // Each button and radio routes its action to a small adapter class that holds this panel.
        cancelButton.addActionListener(new UDBUploadExportDialog_cancelButton_actionAdapter(
                this));
        doneButton.setEnabled(true);
        doneButton.setFont(new Font("Dialog", Font.PLAIN, Math
                .round(11 * scale)));
        doneButton.setOpaque(true);
        doneButton.setPreferredSize(new Dimension(Math.round(110 * scale),
                Math.round(24 * scale)));
        doneButton.setText(Messages.getString("common.Done"));
        doneButton
                .addActionListener(new UDBUploadExportDialog_doneButton_actionAdapter(
                        this));
        pageSelectionButton.setEnabled(true);
        pageSelectionButton.setFont(new Font("Dialog", Font.PLAIN, Math
                .round(11 * scale)));
        pageSelectionButton.setOpaque(true);
        pageSelectionButton.setPreferredSize(new Dimension(Math.round(110 * scale),
                Math.round(24 * scale)));
        // The page selection button's handler is set here, but its text is set later by
        // updatePageSelectionButton.
        pageSelectionButton.addActionListener(new UDBAddExportDialog_OpenFileButton_actionAdapter(
                this));
        northPanel.setOpaque(true);
        northPanel.setLayout(northLayout);
        southPanel.setLayout(southLayout);
        southPanel.setOpaque(true);
        southPanel.add(eastPanel, BorderLayout.EAST);
        southPanel.add(westPanel, BorderLayout.WEST);
        centerPanel.setLayout(centerLayout);
        centerPanel.setBorder(sideBorder);
        centerPanel.setOpaque(true);
        centerPanel.add(bodyPanel, BorderLayout.CENTER);
        eastPanel.setOpaque(true);
        westPanel.setOpaque(true);
        // The west side of the footer holds the bold status label and a bevelled bar for messages
        // in red. setMessage writes to that bar.
        westPanel.add(statusLabel, null);
        westPanel.add(messageBar, null);
        messageBar.add(messageLabel);
        eastPanel.add(doneButton, null);
        eastPanel.add(cancelButton, null);
        messageBar.setBackground(Color.lightGray);
        messageBar.setBorder(BorderFactory.createLoweredBevelBorder());
        messageBar.setLayout(new BoxLayout2());
        this.add(northPanel, BorderLayout.NORTH);
        this.add(centerPanel, BorderLayout.CENTER);
        this.add(southPanel, BorderLayout.SOUTH);
        fieldLayout.setAlignment(1);
        outerLayout.setAlignment(1);
        descriptionLayout.setHgap(0);
        descriptionLayout.setVgap(0);
        listHeader.setFont(new Font("Dialog", Font.BOLD, Math
                .round(11 * scale)));
        listHeader.setHorizontalAlignment(SwingConstants.CENTER);
        listHeader.setText(Messages.getString("udb.UDBUploadExportDialog.26"));
        statusLabel.setFont(new Font("Dialog", Font.BOLD, Math
                .round(12 * scale)));
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLabel.setText(Messages.getString("udb.UDBUploadExportDialog.25"));
        messageLabel.setFont(new Font("Dialog", Font.PLAIN, Math
                .round(12 * scale)));
        messageLabel.setForeground(Color.red);
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setBorder(messageBorder);
        detailLabel.setFont(new Font("Dialog", Font.BOLD, Math
                .round(12 * scale)));
        fileNameLabel.setFont(new Font("Dialog", Font.BOLD, Math
                .round(12 * scale)));
        versionLabel.setFont(new Font("Dialog", Font.BOLD, Math
                .round(12 * scale)));
        // The null border is replaced by the lowered bevel set further down, so the bevel is what
        // shows.
        descriptionArea.setBorder(null);
        descriptionArea.setFont(new Font("Dialog", Font.PLAIN, Math
                .round(11 * scale)));
        descriptionArea.setOpaque(true);
        descriptionArea.setEditable(false);
        descriptionArea.setMargin(new Insets(Math.round(10 * scale), Math
                .round(10 * scale), Math.round(20 * scale),
                Math.round(10 * scale)));
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setText(Messages.getString("udb.UDBUploadExportDialog.14"));
        descriptionArea.setBackground(new Color(215, 215, 215));
        descriptionArea.setBorder(BorderFactory.createLoweredBevelBorder());
        warningArea.setBorder(null);
        warningArea.setFont(new Font("Dialog", Font.BOLD, Math
                .round(11 * scale)));
        warningArea.setForeground(Color.red);
        warningArea.setBackground(new Color(215, 215, 215));
        // Not opaque, so the grey background set above is not painted and the warning text sits on
        // the panel's own colour.
        warningArea.setOpaque(false);
        warningArea.setLineWrap(true);
        warningArea.setWrapStyleWord(true);
        warningArea.setMargin(new Insets(0, 0, Math.round(5 * scale), 0));
        namePanel.setLayout(new BoxLayout2());
        namePanel.setOpaque(true);
        leftPanel.setLayout(new BoxLayout2(leftPanel,
                BoxLayout.Y_AXIS));
        leftPanel.setOpaque(true);
        descriptionPanel.setLayout(descriptionLayout);
        descriptionPanel.setOpaque(true);
        descriptionPanel.add(descriptionArea, null);
        // The detail panel can grow without limit in height
        // but stays 300 scaled pixels wide.
        detailPanel.setMaximumSize(new Dimension(Math.round(300 * scale),
                Integer.MAX_VALUE));
        detailPanel.setMinimumSize(new Dimension(Math.round(300 * scale), Math
                .round(40 * scale)));
        detailPanel.setOpaque(true);
        detailPanel.setPreferredSize(new Dimension(Math.round(300 * scale), Math
                .round(10 * scale)));
        detailPanel.setLayout(detailLayout);
        fileNameField.setFont(new Font("Dialog", Font.BOLD, Math
                .round(12 * scale)));
        fileNameField.setHorizontalAlignment(SwingConstants.CENTER);
        fileNameField.setMinimumSize(new Dimension(Math.round(350 * scale),
                Math.round(20 * scale)));
        fileNameField.setPreferredSize(new Dimension(Math.round(350 * scale),
                Math.round(20 * scale)));
        fileNameField.setMaximumSize(new Dimension(Math.round(350 * scale),
                Math.round(20 * scale)));
        namePanel.add(fileNameLabel);
        namePanel.add(fileNameField);
        leftPanel.add(versionLabel);
        fieldsPanel.setOpaque(true);
        fieldsPanel.setLayout(fieldLayout);
        // A vertical flow from top to bottom: warning, file name row, create or replace radios,
        // new or existing radios, page chooser, page selection row, list header, then the scrolled
        // list.
        fieldsPanel.add(warningArea);
        fieldsPanel.add(namePanel);
        fieldsPanel.add(existingPanel);
        fieldsPanel.add(newOrExistingPanel);
        fieldsPanel.add(pagePanel);
        fieldsPanel.add(pageRow);
        fieldsPanel.add(listHeader);
        fieldsPanel.add(listScroll);
        // The list starts disabled here; it stays disabled unless the listener enables it.
        versionList.setEnabled(false);
        footerPanel.setLayout(footerLayout);
        footerPanel.setOpaque(true);
        contentPanel.setOpaque(true);
        // Fixes the central column at 250 by 425 scaled pixels, for example 500 by 850 at scale 2.
        contentPanel.setPreferredSize(new Dimension(Math.round(250 * scale),
                Math.round(425 * scale)));
        contentPanel.setLayout(contentLayout);
        contentPanel.add(fieldsPanel, BorderLayout.CENTER);
        contentPanel.add(descriptionPanel, BorderLayout.NORTH);
        contentPanel.add(footerPanel, BorderLayout.SOUTH);
        bodyPanel.setOpaque(true);
        bodyPanel.add(contentPanel);
        bodyPanel.setLayout(outerLayout);
        bodyPanel.setBorder(contentBorder);
        spacerPanelC.setMaximumSize(new Dimension(40, 20));
        replaceRadio.setOpaque(true);
        replaceRadio.setFont(new Font("Dialog", Font.PLAIN, Math
                .round(11 * scale)));
        replaceRadio.setFocusPainted(false);
        replaceRadio
                .setText(Messages.getString("udb.UDBUploadExportDialog.15") + "     ");
        // Replace starts disabled. updateRadioState enables and selects it only when connected and
        // in upload mode.
        replaceRadio.setEnabled(false);
        replaceRadio
                .addActionListener(new UDBUploadDialog_Replace_actionAdapter(
                        this));
        createRadio.setOpaque(true);
        createRadio.setFont(new Font("Dialog", Font.PLAIN, Math
                .round(11 * scale)));
        createRadio.setFocusPainted(false);
        createRadio.setText(Messages.getString("udb.UDBUploadExportDialog.16"));
        createRadio.setEnabled(true);
        createRadio
                .addActionListener(new UDBUploadDialog_Create_actionAdapter(
                        this));
        // Each ButtonGroup keeps its pair exclusive, so selecting one radio programmatically
        // clears the other.
        uploadGroup.add(replaceRadio);
        uploadGroup.add(createRadio);
        // The first cell of each row is held to 200 unscaled pixels, so the radios in the rows
        // line up in one column. The same applies to the new-or-existing, page header and page
        // title labels.
        leftPanel.setMinimumSize(new Dimension(200, 0));
        leftPanel.setMaximumSize(new Dimension(200, 100));
        existingPanel.add(leftPanel);
        existingPanel.add(replaceRadio);
        existingPanel.add(createRadio);
        existingPanel.setOpaque(true);
        existingPanel.setLayout(new BoxLayout2());
        spacerPanelD.setMaximumSize(new Dimension(40, 20));
        newOrExistingLabel.setFont(new Font("Dialog", Font.BOLD, Math
                .round(11 * scale)));
        newOrExistingLabel.setText("New or Existing: ");
        newOrExistingLabel.setMinimumSize(new Dimension(200, 0));
        newOrExistingLabel.setMaximumSize(new Dimension(200, 100));
        newRadio.setEnabled(true);
        // New is the default choice. handleSubmit takes the replace path only when Existing is
        // selected.
        newRadio.setSelected(true);
        newRadio.setOpaque(true);
        newRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        newRadio.setFocusPainted(false);
        newRadio.setText(Messages.getString("udb.UDBUploadExportDialog.31") + "     ");
        newRadio.addActionListener(new UDBUploadDialog_New_actionAdapter(this));
        existingRadio.setOpaque(true);
        existingRadio.setEnabled(true);
        existingRadio.setFont(new Font("Dialog", Font.PLAIN, Math
                .round(11 * scale)));
        existingRadio.setFocusPainted(false);
        existingRadio.setText(Messages.getString("udb.UDBUploadExportDialog.32"));
        existingRadio
                .addActionListener(new UDBUploadDialog_Existing_actionAdapter(
                        this));
        versionGroup.add(newRadio);
        versionGroup.add(existingRadio);
        newOrExistingPanel.add(newOrExistingLabel);
        newOrExistingPanel.add(newRadio);
        newOrExistingPanel.add(existingRadio);
        newOrExistingPanel.setOpaque(true);
        newOrExistingPanel.setLayout(new BoxLayout2());
        spacerPanelB.setMaximumSize(new Dimension(40, 20));
        pageHeaderLabel.setFont(new Font("Dialog", Font.BOLD, Math
                .round(11 * scale)));
        pageHeaderLabel.setText(Messages.getString("udb.UDBUploadExportDialog.33")
                + "  ");
        pageHeaderLabel.setMinimumSize(new Dimension(200, 0));
        pageHeaderLabel.setMaximumSize(new Dimension(200, 100));
        pageCombo.setScale(scale);
        pageCombo.setFocusable(false);
        pageCombo.setMaximumSize(new Dimension(200, 20));
        pagePanel.setLayout(new BoxLayout2());
        pagePanel.setOpaque(true);
        pagePanel.add(pageHeaderLabel);
        pagePanel.add(pageCombo);
        pageTitleLabel.setFont(new Font("Dialog", Font.BOLD, Math
                .round(11 * scale)));
        pageTitleLabel.setText("Page Selection:");
        pageTitleLabel.setMinimumSize(new Dimension(200, 0));
        pageTitleLabel.setMaximumSize(new Dimension(200, 100));
        allPagesRadio.setOpaque(true);
        allPagesRadio.setFont(new Font("Dialog", Font.PLAIN, Math
                .round(11 * scale)));
        allPagesRadio.setFocusPainted(false);
        allPagesRadio.setText("All     ");
        allPagesRadio.setEnabled(true);
        allPagesRadio
                .addActionListener(new UDBUploadDialog_All_actionAdapter(this));
        selectionRadio.setOpaque(true);
        selectionRadio.setFont(new Font("Dialog", Font.PLAIN, Math
                .round(11 * scale)));
        selectionRadio.setFocusPainted(false);
        selectionRadio.setText("Selection  ");
        selectionRadio.setEnabled(true);
        selectionRadio
                .addActionListener(new UDBUploadDialog_Selected_actionAdapter(
                        this));
        pageGroup.add(allPagesRadio);
        pageGroup.add(selectionRadio);
        pageRow.setLayout(new BoxLayout2());
        pageRow.setOpaque(true);
        pageRow.add(pageTitleLabel);
        pageRow.add(allPagesRadio);
        pageRow.add(selectionRadio);
        pageRow.add(pageSelectionButton);
        // All is the default page choice, which the full constructor may override from the model.
        allPagesRadio.setSelected(true);
        versionList.setFont(new Font("Dialog", Font.PLAIN, Math
                .round(11 * scale)));
        versionList.setBorder(BorderFactory.createEtchedBorder());
        versionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The list goes into the scroll pane's viewport so that long listings scroll instead of
        // growing the form.
        listScroll.getViewport().add(versionList);
    }

    /**
     * Refreshes the page chooser, then shows the repository's display strings and keeps the
     * parallel names for index lookup. It puts the server name into both the list header and the
     * window title.
     */
    private void loadVersionList() {
        loadPageCombo();
        listItems.removeAllElements();
        versionNames.removeAllElements();

        Vector<String> displayList = controller.getSession().getRepository().versions
                .getDisplayList();
        versionNames = controller.getSession().getRepository()
                .versions.getNames();

        this.versionList.setListData(displayList);

        this.listHeader.setText(controller.getServer().name + " - "
                + Messages.getString("udb.UDBUploadExportDialog.26"));
        dialog.setTitle(Messages.getString("UDBActivateDialog.0") + " - "
                + controller.getServer().name);

        if (autoClose && finished == true)
            closeDialog();
    }

    /**
     * Scans the preferences data directory and keeps names that pass the path check and have the
     * 3DUDB extension. Subdirectories are not searched.
     */
    private void loadFileList() {
        loadPageCombo();

        this.listItems.removeAllElements();
        Vector<String> fileNames = new Vector<>();
        String path = context.getPreferences().getDataDirectory();
        // listFiles returns null when the path is not a readable directory; the list is then empty.
        File[] files = new File(path).listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (StringUtil.isValidPath(f.getPath())) {
                String name = f.getName();
                if (StringUtil.hasExtension(name, "3DUDB")) {
                    fileNames.add(name);
                }
            }
        }
        versionList.setListData(fileNames);
    }

    // Selects the preselected version when it exists, otherwise starts a new upload.
    final void selectPreviousVersion() {
        // Scans every name without stopping. equalsIgnoreCase(null) is false, so a null
        // preselected name never counts as existing.
        boolean exists = false;
        for (String name : versionNames) {
            if (name.equalsIgnoreCase(preselectedName)) {
                exists = true;
            }
        }

        if (preselectedName != null && exists == true) {
            this.controller.getSession().setCreateNew(false);
            existingRadio.setSelected(true);

            // Selects the row whose stored name matched. If several names differ only by case, the
            // last match in the loop stays selected.
            for (String name : versionNames) {
                if (name.equalsIgnoreCase(preselectedName)) {
                    versionList.setSelectedIndex(versionNames.indexOf(name));
                }
            }
            // The replace target is the repository location and the preselected name as given, not
            // the stored spelling.
            this.controller.uploadReplace(this.controller.getSession()
                    .getRepository().location, preselectedName);
        } else {
            this.controller.getSession().setCreateNew(true);
            this.controller.uploadNew();
        }
    }

    private void setMessage(String s) {
        this.messageLabel.setText(s);
    }

    /**
     * Local files are listed when Create is selected or there is no connection. Otherwise the
     * server's versions are listed under a different header.
     */
    final void updateListing() {

        boolean connected = this.controller.isConnected();

        if (createRadio.isSelected() || !connected) {
            this.listHeader.setText(Messages
                    .getString("udb.UDBUploadExportDialog.17"));
            loadFileList();
        } else {
            this.listHeader.setText(Messages
                    .getString("udb.UDBUploadExportDialog.18"));
            loadVersionList();
        }
    }

    final void updateRadioState() {

        // Replace is offered only when connected and uploading. Otherwise Create is forced and
        // Replace is cleared and disabled, so a disconnected or export dialog can never pick
        // Replace.
        boolean enabled = this.controller.isConnected() && this.uploading;
        if (!enabled) {
            this.createRadio.setEnabled(true);
            this.createRadio.setSelected(true);
            this.replaceRadio.setSelected(false);
            this.replaceRadio.setEnabled(false);
        } else {
            this.createRadio.setSelected(false);
            this.createRadio.setEnabled(true);
            this.replaceRadio.setEnabled(true);
            this.replaceRadio.setSelected(true);
        }
    }

    /**
     * Marks the model as selection-only, reflects that in the radio and switches the owning window
     * to its third tab.
     */
    final void selectPageSelection() {
        this.udbItem.getPageOptions().selectionOnly = true;
        this.selectionRadio.setSelected(true);
        this.dialog.tabs.setSelectedIndex(2);
    }

    void applyMode(CancelMode mode) {
        // An upload request while not uploading is turned into export. For example, after
        // setUploading(false), a later applyMode(UploadCancel) still shows the export labels.
        if (!uploading && mode == CancelMode.UploadCancel) {
            mode = CancelMode.ExportCancel;
        }
        this.mode = mode;
        if (this.mode == CancelMode.ExportCancel) {
            cancelButton.setText(Messages.getString("common.Cancel"));
            doneButton.setText(Messages.getString("udb.UDBUploadExportDialog.9"));
            doneButton.setEnabled(true);
        } else if (this.mode == CancelMode.UploadCancel) {
            cancelButton.setText(Messages.getString("common.Cancel"));
            doneButton.setText(Messages
                    .getString("udb.UDBUploadExportDialog.24"));
            doneButton.setEnabled(true);
        } else {
            cancelButton.setText(Messages
                    .getString("udb.UDBUploadExportDialog.20"));
            doneButton.setEnabled(false);
        }
    }

    void closeDialog() {
        // Keeps a local copy so the field can be cleared before disconnecting, and the window can
        // still be hidden afterwards.
        UploadWindow old = this.dialog;
        this.dialog = null;
        disconnect();
        old.setVisible(false);
    }

    /**
     * Stores the edited file name and applies the window's settings. It calls finish on the
     * controller only in upload mode, then closes.
     */
    final void saveAndClose() {
        udbItem.setFileName(this.fileNameField
                .getText());
        dialog.applySettings();
        if (this.uploading) {
            this.controller.finish();
        }
        closeDialog();
    }

    /**
     * Rebuilds the chooser from the model's pages each time a listing loads. The chooser's
     * selected index is what handleSubmit passes to setPageIndex.
     */
    private void loadPageCombo()
    {
        PageInfoList pages = udbItem.getPages();
        pageCombo.removeAllItems();
        for (PageInfo pageInfo : pages) {
            pageCombo.addItem(pageInfo);
        }
    }

    void handleSubmit(ActionEvent e) {
        // Settings are applied before the file name is stored here, the opposite order to
        // saveAndClose.
        dialog.applySettings();
        udbItem.setFileName(this.fileNameField
                .getText());
        if (this.mode == CancelMode.ExportCancel) {
            this.doneButton.setEnabled(false);
            this.setMessage(Messages
                    .getString("udb.UDBUploadExportDialog.22")
                    + "...");
            // Both export and upload set the same format code and the chooser's page index before
            // calling the controller.
            controller.setFormat(12);
            controller.setPageIndex(pageCombo.getSelectedIndex());
            controller.export();
        } else if (this.mode == CancelMode.UploadCancel) {
            int result;
            controller.setFormat(12);
            controller.setPageIndex(pageCombo.getSelectedIndex());
            this.doneButton.setEnabled(false);
            this.setMessage(Messages
                    .getString("udb.UDBUploadExportDialog.22")
                    + "...");
            // Replace proceeds only with a selected row. With no selection, neither upload call is
            // made, and Done comes back without the progress message for a row to be chosen.
            if (this.existingRadio.isSelected()) {
                if (versionList.getSelectedIndex() > -1) {
                    // A version listed under the name Cannot Be Updated is matched ignoring case.
                    // It gets an error message and then a new upload instead of a replacement.
                    if (versionNames.get(versionList
                            .getSelectedIndex())
                            .equalsIgnoreCase("Cannot Be Updated")) {
                        DialogUtil.showMessage(
                                AppSettings.getMainFrame(),
                                fileNameField.getText()
                                        + " "
                                        + Messages
                                        .getString("udb.UDBUploadExportDialog.38"),
                                Messages
                                        .getString("udb.UDBUploadExportDialog.37"),
                                JOptionPane.ERROR_MESSAGE);
                        controller.uploadNew();
                    } else {
                        result = DialogUtil
                                .showConfirm(
                                        AppSettings.getMainFrame(),
                                        Messages
                                                .getString("udb.UDBUploadExportDialog.34")
                                                + fileNameField.getText()
                                                + Messages
                                                .getString("udb.UDBUploadExportDialog.35")
                                                + versionList.getSelectedValue(),
                                        Messages
                                                .getString("udb.UDBUploadExportDialog.36"),
                                        JOptionPane.YES_NO_CANCEL_OPTION,
                                        JOptionPane.QUESTION_MESSAGE);
                        // A Yes replaces the selected version. Any other answer,
                        // including closing the prompt, falls back to a new upload rather than
                        // cancelling.
                        if (result == JOptionPane.YES_OPTION) {
                            controller
                                    .uploadReplace(controller
                                                    .getSession().getRepository().location,
                                            versionNames.get(versionList
                                                    .getSelectedIndex()));
                        } else {
                            controller.uploadNew();
                        }
                    }
                } else {
                    this.doneButton.setEnabled(true);
                    this.setMessage("");
                }
            } else {
                // Create, or New without Existing, always goes straight to a new upload with no
                // prompt.
                controller.uploadNew();
            }
        } else {
            // In any mode other than export or upload, Done only closes the dialog.
            closeDialog();
        }
    }

    /**
     * The observer is always registered. Only in upload mode does Done turn off and the controller
     * connect, so an export dialog listens without opening a connection.
     */
    public void connect() {
        this.controller.addListener(this.observer);
        if (this.uploading) {
            this.doneButton.setEnabled(false);
            this.controller.connect();
        }
    }

    /**
     * Mirrors connect: it disconnects only in upload mode and always removes the same observer.
     */
    public void disconnect() {
        if (this.uploading) {
            this.controller.disconnect();
        }
        this.controller.removeListener(this.observer);
    }

    /**
     * The order matters. applyMode sets the labels, updateRadioState then sets Create or Replace,
     * and updateListing reads Create's state to choose between files and versions.
     */
    public void setUploading(boolean uploading) {
        this.uploading = uploading;
        applyMode(uploading ? CancelMode.UploadCancel
                : CancelMode.ExportCancel);
        updateRadioState();
        updateListing();
    }

    /**
     * Copies the window's page selector summary onto the button, so it needs the owning window to
     * still be set.
     */
    public void updatePageSelectionButton() {
        this.pageSelectionButton.setText(dialog.pageSelector.getSummary());
    }

}
