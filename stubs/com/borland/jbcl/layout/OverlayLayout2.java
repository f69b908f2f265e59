// Stand-in for JBuilder's OverlayLayout2 (the jbcl layout library is served by no registry):
// hands on to Swing's OverlayLayout once it knows its container.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.OverlayLayout;

/**
 * Passes each layout query to a Swing OverlayLayout, made on first use and remade for a different
 * container; add and remove calls do nothing.
 */
public class OverlayLayout2 implements LayoutManager2
{
   private OverlayLayout overlay;

   private OverlayLayout overlay(Container target)
   {
      if (overlay == null || overlay.getTarget() != target) overlay = new OverlayLayout(target);
      return overlay;
   }

   public void addLayoutComponent(Component comp, Object constraints) { }
   public void addLayoutComponent(String name, Component comp) { }
   public void removeLayoutComponent(Component comp) { }
   public float getLayoutAlignmentX(Container target) { return overlay(target).getLayoutAlignmentX(target); }
   public float getLayoutAlignmentY(Container target) { return overlay(target).getLayoutAlignmentY(target); }
   public void invalidateLayout(Container target) { overlay(target).invalidateLayout(target); }
   public Dimension maximumLayoutSize(Container target) { return overlay(target).maximumLayoutSize(target); }
   public Dimension preferredLayoutSize(Container target) { return overlay(target).preferredLayoutSize(target); }
   public Dimension minimumLayoutSize(Container target) { return overlay(target).minimumLayoutSize(target); }
   public void layoutContainer(Container target) { overlay(target).layoutContainer(target); }
}
