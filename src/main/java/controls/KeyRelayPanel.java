package controls;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Holds a view that takes no keys itself (the perspective view); a click gives this panel the
 * focus, and the main window relays the keys typed here to the canvas and the menu.
 */
public class KeyRelayPanel extends JPanel
{
   public KeyRelayPanel()
   {
      super(new BorderLayout());
      // Needed so the press below can give the panel the focus; the view inside takes no keys.
      setFocusable(true);
      addMouseListener(new MouseAdapter()
      {
         @Override
         public void mousePressed(MouseEvent e)
         {
            requestFocusInWindow();
         }
      });
   }
}
