package py3d;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A region of the main window that the view controller can widen (expand) or lay out again.
 */
public class RegionPanel extends JPanel
{
   /**
    * Read by the layout: an expanded side panel takes half the window width.
    */
   boolean expanded;

   public RegionPanel()
   {
      super(new BorderLayout());
   }

   public void expand()
   {
      expanded = true;
   }

   public void refresh()
   {
      // Lays the children out again, then redraws them.
      revalidate();
      repaint();
   }
}
