package py3d;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the program: the main window, opening the file given as the first argument.
 */
public class Main
{
   public static void main(final String[] args)
   {
      SwingUtilities.invokeLater(() -> {
         TheaterFrame frame = new TheaterFrame(args.length > 0 ? args[0] : null);
         // The close button alone does not close the window, so an exit with unsaved changes can
         // still be cancelled.
         frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
         frame.setSize(1280, 800);
         frame.setLocationRelativeTo(null);
         frame.setVisible(true);
      });
   }
}
