package dialogs;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The program's message and question boxes.
 */
public class DialogUtil
{
   /**
    * show and showMessage do the same thing.
    */
   public static void show(Component parent, String message, String title, int type)
   {
      JOptionPane.showMessageDialog(parent, message, title, type);
   }

   public static void showMessage(Component parent, String message, String title, int type)
   {
      JOptionPane.showMessageDialog(parent, message, title, type);
   }

   public static void showInfo(Component parent, String message)
   {
      // The box has an empty title.
      JOptionPane.showMessageDialog(parent, message, "", JOptionPane.INFORMATION_MESSAGE);
   }

   public static void showError(Component parent, String message)
   {
      JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
   }

   /** Asks with the given option type; answers 0 for yes or OK. */
   public static int askQuestion(Component parent, String message, String title, int optionType)
   {
      // Closing the box without choosing gives JOptionPane.CLOSED_OPTION (-1), which is neither
      // yes nor no.
      return JOptionPane.showConfirmDialog(parent, message, title, optionType, JOptionPane.QUESTION_MESSAGE);
   }

   public static int showConfirmDialog(Component parent, String message, String title, int optionType, int messageType)
   {
      return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
   }

   /** A confirm box with the given option and message types; answers 0 for yes. */
   public static int showConfirm(Component parent, String message, String title, int optionType, int messageType)
   {
      // This is the same as showConfirmDialog.
      return showConfirmDialog(parent, message, title, optionType, messageType);
   }
}
