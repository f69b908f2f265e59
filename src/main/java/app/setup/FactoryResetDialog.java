/*
 * Dialog that deletes the application's data folder and then exits the process. The reset button
 * starts disabled, and a key listener on the confirmation field calls updateResetButton, which
 * enables it only while the field holds the word RESET in any letter case. The reset listener
 * calls onReset and the cancel listener hides the dialog. Before it shows, setVisible asks about
 * the project's unsaved changes.
 */
package app.setup;

import dialogs.DialogUtil;

import widgets.Button;
import widgets.TextArea;

import model.ProjectModel;

import util.PlatformUtil;
import util.StringUtil;

import com.borland.jbcl.layout.VerticalFlowLayout;

import core.AppContext;
import core.AppSettings;
import core.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class FactoryResetDialog extends JDialog {
    public FactoryResetDialog(Frame aParent, String aTitle, boolean aModal) {
        super(aParent, aTitle, aModal);

        // Any exception during layout is only printed, so the dialog is still constructed,
        // possibly partly built.
        try
        {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            setSize(new Dimension(350, 300));
            AppSettings.placeWindow(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public FactoryResetDialog()
    {
        // Uses a new unowned Frame and is not modal; app and project stay null, so setVisible
        // skips the unsaved-changes check.
        this(new Frame(), "FactoryReset", false);

    }

   public FactoryResetDialog(AppContext app, ProjectModel project)
   {
      // Modal and owned by the main frame; app and project are assigned only after
      // initComponents has already run.
      this(AppSettings.getMainFrame(), Messages.getString("FactoryReset.1"), true);
      this.app = app;
      this.project = project;
   }

   /**
    * Assigned only by the AppContext constructor; onReset reads the data folder path through it.
    */
   private AppContext app;
   private ProjectModel project;


   private JPanel mainPanel = new JPanel();


   private BorderLayout mainLayout = new BorderLayout();
   private JPanel buttonPanel = new JPanel();
   private JPanel centerPanel = new JPanel();
   private Button resetButton = new Button();
   private Button cancelButton = new Button();

   private Border panelBorder = BorderFactory.createEmptyBorder(5,5,5,5);

   private BorderLayout buttonLayout = new BorderLayout();

   private VerticalFlowLayout centerLayout = new VerticalFlowLayout();
   private JPanel textPanel = new JPanel();

   private TextArea warningArea = new TextArea();



   private JTextField confirmField = new JTextField();

   private JPanel inputPanel = new JPanel();

   private void initComponents()
   {

      // Whether dialogs stay on top is a platform decision made by PlatformUtil.
      if( PlatformUtil.keepDialogsOnTop() )
      {

         this.setAlwaysOnTop( true );

      }


      mainPanel.setLayout(mainLayout);

      resetButton.setFont(new Font("Dialog", Font.BOLD, 11));
      resetButton.setText(Messages.getString("FactoryReset.3"));
      // Stays disabled until updateResetButton sees the confirmation word.
      resetButton.setEnabled(false);
      resetButton.addActionListener(new ResetButtonListener(this));

      cancelButton.setFont(new Font("Dialog", Font.BOLD, 11));

      cancelButton.setText(Messages.getString("FactoryReset.5"));
      cancelButton.addActionListener(new CancelButtonListener(this));

      buttonPanel.setBorder(panelBorder);
      buttonPanel.setLayout(buttonLayout);

      centerPanel.setLayout(centerLayout);

      warningArea.setFont(new Font("Dialog", Font.BOLD, 11));

      warningArea.setOpaque(true);
      warningArea.setPreferredSize(new Dimension(300,150));
      warningArea.setEditable(false);
      // The warning is five message entries joined directly, with no separator added here.
      warningArea.setText( Messages.getString("FactoryReset.7") + Messages.getString("FactoryReset.8") + Messages.getString("FactoryReset.9") + Messages.getString("FactoryReset.10") + Messages.getString("FactoryReset.11") );
      centerLayout.setAlignment(FlowLayout.CENTER);


      confirmField.setFont(new Font("Dialog", Font.BOLD, 11));

      // Fixed at 80 by 20 so the field stays small inside its flow panel.
      confirmField.setPreferredSize(new Dimension(80,20));

      confirmField.addKeyListener(new ConfirmFieldKeyListener(this));


      this.getContentPane().add(mainPanel);

      mainPanel.add(buttonPanel,BorderLayout.SOUTH);
      mainPanel.add(centerPanel,BorderLayout.CENTER);

      centerPanel.add(textPanel,null);
      centerPanel.add(inputPanel,null);

      inputPanel.add(confirmField, null);

      textPanel.add(warningArea,null);
      // The reset button goes on the right and cancel on the left.
      buttonPanel.add(resetButton,BorderLayout.EAST);
      buttonPanel.add(cancelButton,BorderLayout.WEST);



   }


   public void setVisible(boolean b)
    {
        // With unsaved changes, a Yes in the confirmation cancels the show, and the dialog
        // stays hidden.
        if(b && project != null && project.modified)
        {
            int response = DialogUtil.showConfirmDialog(this, Messages.getString("FactoryReset.13"), Messages.getString("FactoryReset.14"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if(response == JOptionPane.YES_OPTION)
            {
                return;
            }
        }

        super.setVisible(b);
    }

   void onReset(ActionEvent e)
    {
        // The folder is deleted first, the user is then told, and the process exits without any
        // further save.
        StringUtil.deleteTree(app.getPaths().getDataFolder());
        DialogUtil.showInfo(this, Messages.getString("FactoryReset.15"));
        System.exit(0);
    }

   final void onCancel(ActionEvent inActionEvent)
   {
      // Goes through the overridden setVisible; with false, the unsaved-changes check is skipped.
      setVisible(false);
   }

   /**
    * The match is exact apart from case: "reset" enables the button, but "RESET " with a trailing
    * space does not.
    */
   public void updateResetButton(KeyEvent inE)
   {
      if( confirmField.getText().equalsIgnoreCase("RESET"))
      {
         resetButton.setEnabled(true);
         resetButton.setForeground(Color.red);
      }
      else
      {
         resetButton.setForeground(Color.black);
         resetButton.setEnabled(false);
      }

   }
}
