// Stand-in for JBuilder's VerticalFlowLayout (the jbcl layout library is served by no registry):
// lays the components out top to bottom at their preferred heights, filling the width; the
// alignment places the column at the top (0), middle (1) or bottom (2).
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public class VerticalFlowLayout extends FlowLayout
{
   public VerticalFlowLayout()
   {
      super(0, 5, 5);
   }

   @Override
   public Dimension preferredLayoutSize(Container target)
   {
      return size(target, true);
   }

   @Override
   public Dimension minimumLayoutSize(Container target)
   {
      return size(target, false);
   }

   private Dimension size(Container target, boolean preferred)
   {
      synchronized (target.getTreeLock())
      {
         int width = 0, height = getVgap();
         for (Component c : target.getComponents())
         {
            if (!c.isVisible()) continue;
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            width = Math.max(width, d.width);
            height += d.height + getVgap();
         }
         Insets in = target.getInsets();
         return new Dimension(width + 2 * getHgap() + in.left + in.right, height + in.top + in.bottom);
      }
   }

   @Override
   public void layoutContainer(Container target)
   {
      synchronized (target.getTreeLock())
      {
         Insets in = target.getInsets();
         int inner = target.getWidth() - in.left - in.right - 2 * getHgap();
         int free = target.getHeight() - in.bottom - size(target, true).height;
         int y = in.top + getVgap() + (getAlignment() == 1 ? free / 2 : getAlignment() == 2 ? free : 0);
         for (Component c : target.getComponents())
         {
            if (!c.isVisible()) continue;
            int h = c.getPreferredSize().height;
            c.setBounds(in.left + getHgap(), y, inner, h);
            y += h + getVgap();
         }
      }
   }
}
