package widgets;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A JLabel that keeps a fixed width once setFixedWidth is called; the height stays the preferred one.
 */
public class SizedLabel extends JLabel
{
   /**
    * Any negative width means no fixed width, so every size comes from JLabel.
    */
   private int fixedWidth = -1;

   public void setFixedWidth(int width)
   {
      fixedWidth = width;
      revalidate();
   }


   /**
    * Overwrites the width of the given Dimension in place and returns it.
    */
   private Dimension fixed(Dimension size)
   {
      if (fixedWidth >= 0)
      {
         size.width = fixedWidth;
      }
      return size;
   }


   @Override
   public Dimension getPreferredSize()
   {
      return fixed(super.getPreferredSize());
   }


   @Override
   public Dimension getMinimumSize()
   {
      // With a fixed width, minimum and maximum equal the preferred size, so layouts neither
      // shrink nor stretch it.
      return fixedWidth < 0 ? super.getMinimumSize() : getPreferredSize();
   }


   @Override
   public Dimension getMaximumSize()
   {
      return fixedWidth < 0 ? super.getMaximumSize() : getPreferredSize();
   }
}
