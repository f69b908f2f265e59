package py3d;

import core.AppContext;

import util.ProxySettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog for the proxy the program's connections go through. OK applies host and port
 * (an empty host means no proxy); a ctrl-click on OK sets the test proxy first.
 */
public class NetworkDialog  extends JDialog
{
   final JTextField hostField = new JTextField(20);
   /**
    * The port runs from 0 to 65535 in steps of 1.
    */
   final JSpinner portField = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));
   final JButton okButton = new JButton("OK");
   final JButton cancelButton = new JButton("Cancel");

   public NetworkDialog(final Frame owner, final AppContext ctx)
   {
      super(owner, "Network Settings", true);
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      // The settings are handed over before reading, so the fields show the values stored in them.
      ProxySettings.use(ctx.getSettings());
      hostField.setText(ProxySettings.getHost());
      portField.setValue(ProxySettings.getPort());

      JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
      fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
      fields.add(new JLabel("Proxy host"));
      fields.add(hostField);
      fields.add(new JLabel("Proxy port"));
      fields.add(portField);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(okButton);
      buttons.add(cancelButton);
      okButton.addActionListener(new ProxyTestListener(this));
      cancelButton.addActionListener(e -> dispose());
      // Enter anywhere in the dialog presses OK.
      this.getRootPane().setDefaultButton(okButton);
      this.getContentPane().add(fields, BorderLayout.CENTER);
      this.getContentPane().add(buttons, BorderLayout.SOUTH);
      pack();
      setLocationRelativeTo(owner);
   }

   /**
    * The OK action: applies what was entered and closes.
    */
   void  handleAction(ActionEvent aEvt)
   {
      try
      {
         // A port typed but not yet committed would otherwise be lost, and OK would apply the
         // spinner's old value.
         portField.commitEdit();
      }
      catch (ParseException e)
      {
         // a port that does not parse keeps the last valid value
      }
      // The host is trimmed, so a host of only spaces counts as empty.
      ProxySettings.apply(hostField.getText().trim(), (Integer) portField.getValue());
      dispose();
   }
}
