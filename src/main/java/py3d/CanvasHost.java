package py3d;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

/**
 * The canvas region of the main window; Escape cancels the action running on the canvas.
 */
public class CanvasHost extends JPanel
{
   /**
    * Does nothing until a controller sets it; cancelAction runs whatever is set.
    */
   Runnable cancel = () -> { };
   private KeyEvent lastKey;

   public CanvasHost()
   {
      super(new BorderLayout());
      setFocusable(true);
   }

   /**
    * The main window re-sends keys here, and to itself, which hands them here again; a key typed on
    * this panel arrives as itself and as the copy: each key press is taken once.
    */
   @Override
   protected void processKeyEvent(KeyEvent e)
   {
      // Two events count as one key only when time, event id and key code all match. A press and
      // its release differ by id, so both get through.
      if (lastKey == null || e.getWhen() != lastKey.getWhen() || e.getID() != lastKey.getID() || e.getKeyCode() != lastKey.getKeyCode())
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
