/*
 * A bordered one-column panel whose buttons MenuBar lays over the canvas. fill rebuilds its
 * content each time: a Start label, a button that runs MenuBar's file chooser, and one button per
 * recent file that opens that path at once.
 */
package py3d;

import core.AppContext;

import util.StringUtil;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shown over the canvas when the program starts without a project: open a file or a recent one.
 */
class StartPage extends JPanel
{
   private final MenuBar menuBar;
   private final AppContext context;

   StartPage(MenuBar menuBar, AppContext context)
   {
      super(new GridLayout(0, 1, 4, 4));
      this.menuBar = menuBar;
      this.context = context;
      setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(8, 8, 8, 8)));
   }

   void fill()
   {
      // Clearing first lets the page be shown again without stacking a second set of recent-file
      // buttons.
      removeAll();
      add(new JLabel("Start"));
      JButton open = new JButton("Open a drill file...");
      open.addActionListener(e -> menuBar.openFile());
      add(open);
      for (String path : context.getRecentFiles().getEntries())
      {
         // The button shows only the file name, and the tooltip shows the full path.
         JButton recent = new JButton(StringUtil.getFileName(path));
         recent.setToolTipText(path);
         recent.addActionListener(e -> context.openFile(path));
         add(recent);
      }
   }
}
