package py3d;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

/**
 * The canvas region of the main window; Escape cancels the action running on the canvas.
 */
public class CanvasHost extends JPanel
{
   Runnable cancel = () -> { };
   private KeyEvent lastKey;

   public CanvasHost()
   {
      super(new BorderLayout());
      setFocusable(true);
   }

   /** The main window sends a relayed key here and to itself, which hands it here again: once is enough. */
   @Override
   protected void processKeyEvent(KeyEvent e)
   {
      if (e != lastKey)
      {
         lastKey = e;
         super.processKeyEvent(e);
      }
   }

   public void cancelAction()
   {
      cancel.run();
   }
}
