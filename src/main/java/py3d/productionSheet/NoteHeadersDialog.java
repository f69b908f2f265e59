/*
 * Modal dialog for editing the project's five note header texts. The constructor builds the rows,
 * sizes and centres the dialog, then copies the project's notes into the fields. confirm writes
 * the fields back and sets the confirmed flag, cancel only clears the flag, and both just hide the
 * dialog. A caller reads isConfirmed after the dialog stops showing to learn whether the notes
 * were saved.
 */
package py3d.productionSheet;

import core.AppContext;
import core.AppSettings;
import core.Messages;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import model.NoteHeaders;
import model.ProjectModel;

import util.PlatformUtil;

import widgets.PlainPanel;
import widgets.SizedButton;
import widgets.SizedLabel;
import widgets.SizedTextField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class NoteHeadersDialog  extends JDialog
{
   private AppContext context;
   private ProjectModel project;
   /**
    * Closing the window by its frame, without either button, leaves this at its previous value.
    */
   private boolean confirmed = false;

   /**
    * True only if the last button pressed was OK.
    */
   public boolean isConfirmed()
   {
      return   confirmed;
   }


   private final VerticalFlowLayout verticalLayout = new VerticalFlowLayout();

   /**
    * Leaves a 5 pixel empty margin left and right, and none at top or bottom, around the content
    * panel.
    */
   private final Border padding = BorderFactory.createEmptyBorder(0, 5, 0, 5);

   private final ButtonGroup tabCountGroup = new ButtonGroup();

   private final ButtonGroup pageGroup = new ButtonGroup();

   private final SizedButton cancelButton = new SizedButton();
   private final SizedButton okButton = new SizedButton();
   private final  SizedTextField noteField1 = new SizedTextField();
   private final  SizedTextField noteField2 = new SizedTextField();
   private final  SizedTextField noteField3 = new SizedTextField();
   private final  SizedTextField noteField4 = new SizedTextField();
   private final  SizedTextField noteField5 = new SizedTextField();
   private final SizedLabel noteLabel1 = new SizedLabel();
   private final SizedLabel noteLabel2 = new SizedLabel();
   private final SizedLabel noteLabel3 = new SizedLabel();
   private final SizedLabel noteLabel4 = new SizedLabel();
   private final SizedLabel noteLabel5 = new SizedLabel();
   private final PlainPanel noteRow1 = new PlainPanel();
   private final PlainPanel noteRow2 = new PlainPanel();
   private final PlainPanel noteRow3 = new PlainPanel();
   private final PlainPanel noteRow4 = new PlainPanel();
   private final PlainPanel noteRow5 = new PlainPanel();
   private final PlainPanel buttonPanel = new PlainPanel();
   private final PlainPanel southPanel = new PlainPanel();
   private final PlainPanel contentPanel = new PlainPanel();

   /**
    * Modal and owned by the application's owner frame, so a caller's setVisible(true) blocks until
    * a button hides the dialog or it is closed.
    */
   public NoteHeadersDialog(final ProjectModel project,
                            final AppContext appContext)
   {
      super(AppSettings.getOwnerFrame(), "Note Headers",   true);

      this.project = project;
      this.context = appContext;
      if (PlatformUtil.isMac())
      {
         this.setAlwaysOnTop(true);
      }

      // Closing by the window frame disposes the dialog without touching confirmed or the notes.
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      PlatformUtil.installDefaultButtons(this.getRootPane(), okButton, cancelButton);

      try
      {
         // A failure while building is only printed; the dialog is still sized, centred and
         // loaded.
         buildComponents();

      }
      catch(Exception e)
      {
         e.printStackTrace();
      }

      // The base size is 425 by 270, scaled by the UI scale, at most 2.5.
      this.setSize(

         AppSettings.scaledSize(

            425,

            270,

            2.5f));

      // Centred after setSize so the final size is used.
      AppSettings.center(this);

      // Loaded after buildComponents, which clears every field, so the fields end up showing the
      // project's notes.
      loadNotes();

      noteField1.requestFocus();
   }


   private void  loadNotes()
   {
      // Copies the five strings one to one, note1 into the first field through note5 into the
      // fifth.
      NoteHeaders notes = this.project.getNotes();
      this.noteField1.setText(notes.note1);
      this.noteField2.setText(notes.note2);
      this.noteField3.setText(notes.note3);
      this.noteField4.setText(notes.note4);
      this.noteField5.setText(notes.note5);
   }


   private void  saveNotes()
   {
      // Assigns the five field texts to the NoteHeaders object that getNotes returns; nothing else
      // is called to store them.
      NoteHeaders notes = this.project.getNotes();
      notes.note1 = this.noteField1.getText();
      notes.note2 = this.noteField2.getText();
      notes.note3 = this.noteField3.getText();
      notes.note4 = this.noteField4.getText();
      notes.note5 = this.noteField5.getText();
   }

   private void buildComponents()
   {
      this.verticalLayout.setAlignment(1);
      this.cancelButton.setFixedWidth(75);
      this.cancelButton.setFocusPainted(false);
      this.cancelButton.setText(Messages.get("productionSheet.NewPageTabCount.2"));
      // Every font in the dialog is base size 11 with the same 2.5 cap as the dialog size.
      this.cancelButton.setFont(AppSettings.scaledFont(11, 2.5f));
      this.cancelButton.addActionListener(

         new CancelListener(this));

      this.okButton.setFixedWidth(75);
      this.okButton.setFocusPainted(false);
      this.okButton.setFont(AppSettings.scaledFont(11, 2.5f));
      this.okButton.setText(Messages.get("productionSheet.NewPageTabCount.3"));
      this.okButton.addActionListener(

         new ConfirmListener(this));

      // Fields are a fixed 200 wide; the empty text set here is replaced by loadNotes.
      this.noteField1.setFixedWidth(200);
      this.noteField1.setText("");
      this.noteField1.setFont(AppSettings.scaledFont(11, 2.5f));
      this.noteField2.setFixedWidth(200);
      this.noteField2.setText("");
      this.noteField2.setFont(AppSettings.scaledFont(11, 2.5f));
      this.noteField3.setFixedWidth(200);
      this.noteField3.setText("");
      this.noteField3.setFont(AppSettings.scaledFont(11, 2.5f));
      this.noteField4.setFixedWidth(200);
      this.noteField4.setText("");
      this.noteField4.setFont(AppSettings.scaledFont(11, 2.5f));
      this.noteField5.setFixedWidth(200);
      this.noteField5.setText("");
      this.noteField5.setFont(AppSettings.scaledFont(11, 2.5f));
      // With right-aligned labels 125 wide, fields 200 wide and 5 pixel padding on each side, a
      // row takes 335 of the dialog's base width of 425, and the five fields line up in one
      // column.
      int labelWidth = 125;

      this.noteLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
      this.noteLabel1.setFixedWidth(labelWidth);
      this.noteLabel1.setText("Note 1 ");
      this.noteLabel1.setFont(AppSettings.scaledFont(11, 2.5f));
      this.noteLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
      this.noteLabel2.setFixedWidth(labelWidth);
      this.noteLabel2.setText("Note 2 ");
      this.noteLabel2.setFont(AppSettings.scaledFont(11, 2.5f));
      this.noteLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
      this.noteLabel3.setFixedWidth(labelWidth);
      this.noteLabel3.setText("Note 3 ");
      this.noteLabel3.setFont(AppSettings.scaledFont(11, 2.5f));
      this.noteLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
      this.noteLabel4.setFixedWidth(labelWidth);
      this.noteLabel4.setText("Note 4 ");
      this.noteLabel4.setFont(AppSettings.scaledFont(11, 2.5f));
      this.noteLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
      this.noteLabel5.setFixedWidth(labelWidth);
      this.noteLabel5.setText("Note 5 ");
      this.noteLabel5.setFont(AppSettings.scaledFont(11, 2.5f));
      this.noteRow1.setLayout(new BoxLayout2());
      this.noteRow1.add(this.noteLabel1);
      this.noteRow1.add(this.noteField1);
      this.noteRow1.add(new PlainPanel());
      this.noteRow2.setLayout(new BoxLayout2());
      this.noteRow2.add(this.noteLabel2);
      this.noteRow2.add(this.noteField2);
      this.noteRow2.add(new PlainPanel());
      this.noteRow3.setLayout(new BoxLayout2());
      this.noteRow3.add(this.noteLabel3);
      this.noteRow3.add(this.noteField3);
      this.noteRow3.add(new PlainPanel());
      this.noteRow4.setLayout(new BoxLayout2());
      this.noteRow4.add(this.noteLabel4);
      this.noteRow4.add(this.noteField4);
      this.noteRow4.add(new PlainPanel());
      this.noteRow5.setLayout(new BoxLayout2());
      this.noteRow5.add(this.noteLabel5);
      this.noteRow5.add(this.noteField5);
      this.noteRow5.add(new PlainPanel());
      // OK is added before Cancel, and the button panel sits at the east of the south panel, so
      // the buttons appear at the bottom right.
      this.buttonPanel.add(this.okButton);
      this.buttonPanel.add(this.cancelButton);
      this.contentPanel.setLayout(this.verticalLayout);
      this.contentPanel.setBorder(this.padding);
      this.contentPanel.add(this.noteRow1);
      this.contentPanel.add(this.noteRow2);
      this.contentPanel.add(this.noteRow3);
      this.contentPanel.add(this.noteRow4);
      this.contentPanel.add(this.noteRow5);
      this.southPanel.setLayout(new BorderLayout());
      this.southPanel.add(buttonPanel, BorderLayout.EAST);
      // Relies on the content pane's default BorderLayout: the note rows go in the centre and the
      // buttons along the bottom.
      this.getContentPane().add(contentPanel, BorderLayout.CENTER);
      this.getContentPane().add(southPanel, BorderLayout.SOUTH);
   }


   final void  confirm(ActionEvent aEvt)
   {
      // The notes are saved before the dialog is hidden, so when the caller's setVisible(true)
      // returns they are already in the project.
      confirmed = true;
      this.saveNotes();
      this.setVisible(false);
   }


   final void  cancel(ActionEvent aEvt)
   {
      // The project's notes are left untouched.
      confirmed = false;
      this.setVisible(false);
   }


}// class
