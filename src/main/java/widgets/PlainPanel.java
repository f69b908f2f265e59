package widgets;

import javax.swing.JPanel;

/**
 * A transparent panel used to group rows and buttons.
 */
public class PlainPanel extends JPanel
{
   public PlainPanel()
   {
      super();
      // Not opaque, so the parent's background shows through around the grouped rows and buttons.
      setOpaque(false);
   }
}
