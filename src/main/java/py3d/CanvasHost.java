package py3d;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The canvas region of the main window; Escape cancels the action running on the canvas.
 */
public class CanvasHost extends JPanel
{
   Runnable cancel = () -> { };

   public CanvasHost()
   {
      super(new BorderLayout());
      setFocusable(true);
   }

   public void cancelAction()
   {
      cancel.run();
   }
}
