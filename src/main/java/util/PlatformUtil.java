package util;

/**
 * Questions about the platform the program runs on.
 */
public class PlatformUtil
{
   public static boolean isMac()
   {
      // The os.name of macOS starts with "Mac"; lower-casing makes the test ignore case.
      return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
   }

   /** Dialogs are kept above the main window on mac, where they may otherwise fall behind it. */
   public static boolean keepDialogsOnTop()
   {
      return isMac();
   }

   /** Enter presses the OK button and Escape the Cancel button anywhere in the window. */
   public static void installDefaultButtons(javax.swing.JRootPane root, javax.swing.JButton ok, javax.swing.JButton cancel)
   {
      root.setDefaultButton(ok);
      javax.swing.InputMap keys = root.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
      // Bound for the whole window, so the keys work whichever component has focus.
      keys.put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0), "defaultOk");
      keys.put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "defaultCancel");
      root.getActionMap().put("defaultOk", new javax.swing.AbstractAction()
      {
         // doClick runs the button's own listeners, so the key acts just like a click.
         public void actionPerformed(java.awt.event.ActionEvent e) { ok.doClick(); }
      });
      root.getActionMap().put("defaultCancel", new javax.swing.AbstractAction()
      {
         public void actionPerformed(java.awt.event.ActionEvent e) { cancel.doClick(); }
      });
   }
}
