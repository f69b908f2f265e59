package py3d;

import app.setup.FactoryResetDialog;
import app.udb.UploadWindow;

import core.AppContext;
import core.Messages;

import dialogs.DialogUtil;

import history.Document;

import model.ProjectModel;

import util.StringUtil;


import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window's menus: File (open, save, UDB, network, factory reset, exit) and Edit (undo,
 * redo, note headers). One key press runs an item once, however often the window relays it.
 */
public class MenuBar extends JMenuBar
{
   private final AppContext context;
   private final ProjectModel project;
   private final Document history;

   final JMenu fileMenu = new JMenu("File");
   final JMenu editMenu = new JMenu("Edit");
   final JMenuItem saveItem, uploadItem, exportItem;
   final JMenuItem undoItem, redoItem, notesItem;
   final StartPage startPage;

   private AWTEvent lastEvent;
   private JMenuItem lastItem;

   public MenuBar(AppContext context, ProjectModel project, Document history)
   {
      this.context = context;
      this.project = project;
      this.history = history;
      // This is Ctrl on Windows and Linux and Command on the mac, so the same shortcuts read
      // naturally on each.
      int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
      item(fileMenu, "Open...", KeyStroke.getKeyStroke(KeyEvent.VK_O, mask), this::openFile);
      saveItem = item(fileMenu, "Save", KeyStroke.getKeyStroke(KeyEvent.VK_S, mask), this::save);
      fileMenu.addSeparator();
      uploadItem = item(fileMenu, "Upload to UDB...", null, () -> showUpload(true));
      exportItem = item(fileMenu, "Export to UDB...", null, () -> showUpload(false));
      item(fileMenu, "Network Settings...", null, this::showNetworkSettings);
      fileMenu.addSeparator();
      item(fileMenu, "Factory Reset...", null, () -> new FactoryResetDialog(context, project).setVisible(true));
      item(fileMenu, "Exit", KeyStroke.getKeyStroke(KeyEvent.VK_Q, mask), this::exit);
      // Undo and Redo get no action here. Whoever takes them through undoItem() and redoItem()
      // attaches one with setAction.
      undoItem = item(editMenu, "Undo", null, null);
      redoItem = item(editMenu, "Redo", null, null);
      editMenu.addSeparator();
      // the production sheet opens the note headers, so that its note columns follow them
      notesItem = item(editMenu, "Note Headers...", null, null);
      add(fileMenu);
      add(editMenu);
      // Both menus stay disabled until completeSetup. handleShortcut also checks the menu, so
      // shortcuts stay dead during startup too.
      fileMenu.setEnabled(false);
      editMenu.setEnabled(false);
      startPage = new StartPage(this, context);
      // Every undo-history change re-enables the items.
      history.addChangeListener(e -> refresh());
   }

   private JMenuItem item(JMenu menu, String text, KeyStroke key, Runnable action)
   {
      JMenuItem item = new JMenuItem(text);
      // A null key leaves the item without an accelerator.
      item.setAccelerator(key);
      if (action != null)
      {
         setAction(item, action);
      }
      menu.add(item);
      return item;
   }

   public JMenuItem undoItem()
   {
      return undoItem;
   }

   public JMenuItem redoItem()
   {
      return redoItem;
   }

   /** Runs the action on the item's click, once per event: a relayed key reaches the item again. */
   public void setAction(JMenuItem item, Runnable action)
   {
      item.addActionListener(e -> {
         // This is the event being dispatched now. The same event reaching the same item a second
         // time is skipped. The same event on a different item still runs.
         AWTEvent event = EventQueue.getCurrentEvent();
         if (event != null && event == lastEvent && item == lastItem)
         {
            return;
         }
         lastEvent = event;
         lastItem = item;
         action.run();
      });
   }

   /** Runs the enabled item whose accelerator this key is. */
   public void handleShortcut(int keyCode, int modifiers)
   {
      KeyStroke key = KeyStroke.getKeyStroke(keyCode, modifiers);
      for (JMenu menu : new JMenu[] {fileMenu, editMenu})
      {
         for (int i = 0; i < menu.getItemCount(); i++)
         {
            JMenuItem item = menu.getItem(i);
            // Only the first enabled match runs. doClick goes through the item's action listeners,
            // so the relay guard in setAction applies here too.
            if (item != null && key.equals(item.getAccelerator()) && item.isEnabled() && menu.isEnabled())
            {
               item.doClick(0);
               return;
            }
         }
      }
   }

   /** Enables the items by the project's and the history's state. */
   public void refresh()
   {
      // A locked project cannot be saved, and its note headers cannot be edited.
      saveItem.setEnabled(!project.isLocked());
      undoItem.setEnabled(history.canUndo());
      redoItem.setEnabled(history.canRedo());
      boolean hasFile = project.getFileName() != null;
      uploadItem.setEnabled(hasFile);
      exportItem.setEnabled(hasFile);
      notesItem.setEnabled(!project.isLocked());
      // Once a file is loaded, the start page gives way to it.
      if (hasFile && startPage.isShowing())
      {
         startPage.setVisible(false);
      }
   }

   /** Startup is over: the menus open, and a recovery copy chosen at start opens. */
   public void completeSetup()
   {
      fileMenu.setEnabled(true);
      editMenu.setEnabled(true);
      // Menus are enabled before the recovered copy opens, and refresh runs last, so the items
      // match the recovered project.
      context.getFileManager().openRecovered(project);
      refresh();
   }

   /** Shows the start page over the canvas: open a file, or one of the recent files. */
   public void showStartPage()
   {
      if (project.getFileName() != null)
      {
         return;
      }
      JLayeredPane layers = getRootPane().getLayeredPane();
      startPage.fill();
      layers.add(startPage, JLayeredPane.PALETTE_LAYER);
      // The page is 360 wide and centred, with its top a quarter down. With a 1280 x 800 layered
      // pane it sits at x 460, y 200. fill runs first so the preferred height counts the
      // recent-file buttons.
      startPage.setBounds((layers.getWidth() - 360) / 2, layers.getHeight() / 4, 360, startPage.getPreferredSize().height);
      startPage.setVisible(true);
   }

   /** A file chooser in the last folder, for drill files of these types; null when cancelled. */
   private String choose(boolean open, String... types)
   {
      // With no LastFolder stored, the chooser starts in its default folder.
      JFileChooser chooser = new JFileChooser(context.getSettings().getString("LastFolder", null));
      chooser.setFileFilter(new FileNameExtensionFilter("Drill files", types));
      if ((open ? chooser.showOpenDialog(getTopLevelAncestor()) : chooser.showSaveDialog(getTopLevelAncestor())) != JFileChooser.APPROVE_OPTION)
      {
         return null;
      }
      // The folder is remembered only when the dialog is approved.
      context.getSettings().setString("LastFolder", chooser.getCurrentDirectory().getPath());
      return chooser.getSelectedFile().getPath();
   }

   void openFile()
   {
      String path = choose(true, "3dj", "3dz", "3dg");
      if (path != null)
      {
         context.openFile(path);
      }
   }

   /** Saves to the project's file; a project without one asks where. */
   boolean save()
   {
      // A project that already has a file saves there without asking.
      String path = project.getFileName() != null ? project.getFileName() : choose(false, "3dj");
      if (path == null)
      {
         return false;
      }
      // The extension is added only to a path just chosen, so "show" becomes "show.3dj". An
      // existing file name is kept as it is.
      if (!StringUtil.hasExtension(path, ".3dj") && project.getFileName() == null)
      {
         path += ".3dj";
      }
      try
      {
         context.getFileManager().save(project, path);
         return true;
      }
      catch (Exception e)
      {
         // Any failure shows the path and returns false, which stops an exit that wanted this
         // save.
         DialogUtil.show(getTopLevelAncestor(), Messages.get("Theater.34") + path, Messages.get("Theater.35"), JOptionPane.ERROR_MESSAGE);
         return false;
      }
   }

   /** Asks to save a modified project first; quits unless cancelled. */
   public void exit()
   {
      if (project.isModified())
      {
         int answer = DialogUtil.askQuestion(getTopLevelAncestor(), Messages.get("Theater.36"), Messages.get("Theater.37"), JOptionPane.YES_NO_CANCEL_OPTION);
         // Cancel, closing the dialog, or a save that fails or is cancelled keeps the program
         // running. No goes on without saving.
         if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION || (answer == JOptionPane.YES_OPTION && !save()))
         {
            return;
         }
         // changes the user chose to drop are not offered again at the next start
         new File(context.getScheduler().getRecoveryPath(project)).delete();
      }
      // The scheduler stops before the window goes. System.exit then ends the program even if
      // other threads still run.
      context.getScheduler().stop();
      context.getFrame().dispose();
      System.exit(0);
   }

   void showUpload(boolean uploading)
   {
      new UploadWindow(context, project, uploading).setVisible(true);
   }

   void showNetworkSettings()
   {
      new NetworkDialog(context.getFrame(), context).setVisible(true);
   }
}
