package core;

import history.Document;

import py3d.MenuBar;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Binds the Undo and Redo items of the menu (and their keys) to the history.
 */
public class Shortcuts
{
   private boolean installed;

   public void install(MenuBar menuBar, Document history)
   {
      // Later calls do nothing, so the keys and actions are bound only once.
      if (installed)
      {
         return;
      }
      installed = true;
      // This is Ctrl on most platforms and Command on macOS.
      int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
      menuBar.undoItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, mask));
      menuBar.redoItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, mask));
      menuBar.setAction(menuBar.undoItem(), history::undo);
      menuBar.setAction(menuBar.redoItem(), history::redo);
   }
}
