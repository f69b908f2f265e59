// Stand-in for JBuilder's BoxLayout2 (the jbcl layout library is served by no registry): hands on
// to Swing's BoxLayout; the no-argument form lays out along X once it knows its container.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.BoxLayout;

/**
 * Passes each layout query to a Swing BoxLayout, which is remade whenever a different container is
 * passed; calls to add or remove a component do nothing.
 */
public class BoxLayout2 implements LayoutManager2
{
   private BoxLayout box;
   private final int axis;

   public BoxLayout2()
   {
      this.axis = BoxLayout.X_AXIS;
   }

   public BoxLayout2(Container target, int axis)
   {
      this.axis = axis;
      this.box = new BoxLayout(target, axis);
   }

   private BoxLayout box(Container target)
   {
      if (box == null || box.getTarget() != target) box = new BoxLayout(target, axis);
      return box;
   }

   public void addLayoutComponent(Component comp, Object constraints) { }
   public void addLayoutComponent(String name, Component comp) { }
   public void removeLayoutComponent(Component comp) { }
   public float getLayoutAlignmentX(Container target) { return box(target).getLayoutAlignmentX(target); }
   public float getLayoutAlignmentY(Container target) { return box(target).getLayoutAlignmentY(target); }
   public void invalidateLayout(Container target) { box(target).invalidateLayout(target); }
   public Dimension maximumLayoutSize(Container target) { return box(target).maximumLayoutSize(target); }
   public Dimension preferredLayoutSize(Container target) { return box(target).preferredLayoutSize(target); }
   public Dimension minimumLayoutSize(Container target) { return box(target).minimumLayoutSize(target); }
   public void layoutContainer(Container target) { box(target).layoutContainer(target); }
}
