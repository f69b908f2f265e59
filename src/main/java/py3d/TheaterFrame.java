/*
 * Main application window. Its fields build the settings, project, project history and shared
 * AppContext in declaration order, and the constructor adds a ViewController and a MenuBar. When
 * the window first opens it initialises the context and either starts the perspective view, whose
 * MainFrameListener later launches a StartupTask, or launches that task directly. startApplication
 * builds the panels, opens the first project and starts the scheduler. After that a global AWT key
 * listener sends key presses here, and they are routed to the canvas, the menu or nowhere
 * depending on which area they came from.
 */
package py3d;

import core.AppContext;
import core.Messages;
import core.ProjectState;
import core.SettingKeys;

import common.CommonMessages;

import controls.KeyRelayPanel;

import dialogs.DialogUtil;

import editor.EditorMessages;

import history.Document;
import history.HistoryEntry;

import model.ProjectModel;

import app.setup.FactoryResetDialog;

import recovery.RecoveryDialog;

import render.RenderListener;

import settings.SettingsStore;

import startup.StartupDialog;

import util.PlatformUtil;
import util.StringUtil;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;

public class TheaterFrame extends JFrame
{
   /**
    * Created first because the projectHistory and appContext initialisers below take it; field
    * order is construction order.
    */
   private  SettingsStore settings = new  SettingsStore(null);

   private ProjectModel      project      = new ProjectModel();



   /**
    * Package-visible so MainFrameListener can reset it to the rendered scene.
    */
   Document         projectHistory = new Document(project, settings);

   /**
    * Must stay after project, projectHistory and settings, which it is built from; it receives
    * this frame before the constructor body has run.
    */
   private AppContext      appContext   = new AppContext(this, project, projectHistory, settings);

   /**
    * Null until the constructor body sets it.
    */
   ViewController viewController = null;

   public MenuBar         menuBar      = null;

   /**
    * Path handed to the constructor, or null; only openStartupFile inspects it.
    */
   private String           startupFile = null;

   /**
    * Chooses the auto start view over the default view in startApplication.
    */
   private boolean autoStart;

   String titlePrefix = "";

   String titleMiddle = "";

   String titleTail = "";

   String titleExtra = "";

   /**
    * One instance, added to the perspective view only when processWindowEvent starts that view.
    */
   private final RenderListener viewListener = new MainFrameListener(this);


   long lastEventTime  = 0;


   public TheaterFrame(String initialFile)
   {

      try
      {
         System.out.println( "TEST_TEXTPROP_PRINT_SIZE enabled for testing." );
         System.out.println( "TEST_PRINT_FONT_SIZE enabled for testing." );
         System.out.println( "TEST_PLAY_PLAY_PATCH enabled for testing." );

         // the auto start flag is read once and then cleared from the settings.
         autoStart = appContext.getSettings().contains(SettingKeys.AUTO_START);
         appContext.getSettings().remove(SettingKeys.AUTO_START);

         // The Language setting falls back to "default" when absent, and the same value is given
         // to all three message sets before any view is built.
         String language = appContext.getSettings().getString("Language", "default");
         Messages.setLanguage(language);
         EditorMessages.setLanguage(language);
         CommonMessages.setLanguage(language);
         this.setIconImage( this.getToolkit().getImage( appContext.getResources().getImageLocation( "icon16.png" ) ) );

         startupFile = initialFile;

         // ViewController and MenuBar share the same project and history objects as the
         // AppContext.
         viewController = new ViewController(this, appContext, project, projectHistory);
         menuBar        = new MenuBar(appContext, project, projectHistory);

         this.setJMenuBar(menuBar);

         this.configureWindow();
      }
      catch(Exception e)
      {
         // Any exception during setup is fatal: an error box, then the factory reset dialog, then
         // exit with status 0.
         DialogUtil.show(this, Messages.get("Theater.9"), Messages.get("Theater.10"), JOptionPane.ERROR_MESSAGE);

         new FactoryResetDialog(appContext, null).setVisible(true);
         e.printStackTrace();
         System.exit(0);
      }
   }


   private void configureWindow()
   {
      // The shared ToolTipManager is application-wide, so these delays apply to every tooltip: 1 s
      // before showing, 2 s visible, and a 5 s window in which moving to another component shows
      // its tooltip at once.
      ToolTipManager.sharedInstance().setInitialDelay(1000);

      ToolTipManager.sharedInstance().setDismissDelay(2000);

      ToolTipManager.sharedInstance().setReshowDelay(5000);

      // Off Mac, popups are heavyweight, each drawn in its own native window.
      if (PlatformUtil.isMac())
      {
         ToolTipManager.sharedInstance().setLightWeightPopupEnabled(true);
      }
      else
      {
         ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
      }

      // With no layout manager every child of the content pane needs explicit bounds; resizes and
      // moves are passed to the view controller through the listeners added below.
      getContentPane().setLayout(null);

      this.addWindowListener(

         new TheaterWindowListener(this));

      // Quit and About handlers go through java.awt.Desktop and are installed only on Mac.
      if (PlatformUtil.isMac())
      {
         Desktop.getDesktop().setQuitHandler(

            new TheaterQuitHandler(this));
      }

      if (PlatformUtil.isMac())
      {
         Desktop.getDesktop().setAboutHandler(

            new TheaterAboutHandler(this));
      }

      this.addComponentListener(

         new TheaterResizeListener(this));

      this.addComponentListener(

         new TheaterMoveListener(this));
   }


   final void  startApplication()
   {
      // The title is set early and again at the end, once a project may have been opened.
      updateTitle();

      installGlobalKeyListener();

      // The startup dialog is shown before any panel is built, unless the project state says to
      // skip it.
      showStartupDialog();

      // The main layout comes first, then the parts placed in it, and listeners are attached only
      // once every part exists.
      viewController.buildMainLayout();

      viewController.buildToolBars();

      viewController.buildSidePanels();

      viewController.buildTimeline();

      viewController.buildStatusBar();

      viewController.buildPropertyPanels();

      viewController.buildCanvas();

      viewController.attachListeners();

      // The view is chosen before the startup file is opened.
      if (autoStart)
      {
         viewController.showAutoStartView(true);
      }
      else
      {
         viewController.showDefaultView();
      }

      // ignore any previously set position for the 3d drawing area.
      appContext.getSettings().remove(SettingKeys.VIEW_POSITION);

      // The startup file is opened only after the saved view position has been removed and the
      // view chosen.
      openStartupFile(startupFile);

      viewController.getMessagePanel().refresh();

      viewController.layoutPanels();

      // In limited mode the project panel is expanded after layoutPanels has placed it.
      if (appContext.getProjectState().hasFlag(ProjectState.LIMITED_MODE))
      {
         viewController.getProjectPanel().expand();
      }

      viewController.finishStartup();

      menuBar.completeSetup();

      // The scheduler starts only after the menu bar has completed its setup.
      appContext.getScheduler().start();

      // The history is reset only after the startup file has been opened and the panels built.
      projectHistory.reset((HistoryEntry) null);

      updateTitle();

   }

   final void  refreshMenu()
   {
      menuBar.refresh();
   }

   public void updateTitle()
   {
      ProjectState stateManager = appContext.getProjectState();

      // The title starts with a space and the project name; the untitled and revision markers are
      // appended in that order, and a ')' follows the revision.
      String title = " " + stateManager.getProjectName();
      if (stateManager.isUntitled())
      {
         title +=  Messages.get("Theater.12");
      }
      if (stateManager.hasOwnHistory())
      {
         title +=  Messages.get("Theater.15") + stateManager.getRevision(3) + ")";
      }
      // If getFileName gives scene, getFileType .3dj and getFolder work, with no markers the title
      // reads " Demo   scene.3dj   work" for a project named Demo; in limited mode it stops at "
      // Demo   scene".
      String fullTitle;
      if (stateManager.hasFlag(ProjectState.LIMITED_MODE))
      {
         fullTitle= title + "   " + stateManager.getFileName(false);
      }
      else
      {
         fullTitle = title + "   " + stateManager.getFileName(false) + stateManager.getFileType(false) + "   " + stateManager.getFolder(true);
      }
      setTitle(fullTitle);
   }


   /* Opens the .3dj, .3dz or .3dg file given at startup, else autoStart.3dj
    * if it exists, else the last project or the start page.
    */
   private void openStartupFile(String startupFile)
   {
      boolean bStartupFileOK = false;
      // The extension match ignores case, so scene.3DZ qualifies; a null path or any other
      // extension falls through to the autoStart check as if no file had been given.
      if (null != startupFile)
      {
         if (StringUtil.endsWithIgnoreCase(startupFile, ".3dj"))
         {
            bStartupFileOK = true;
         }
         if (StringUtil.endsWithIgnoreCase(startupFile, ".3dz"))
         {
            bStartupFileOK = true;
         }
         if (StringUtil.endsWithIgnoreCase(startupFile, ".3dg"))
         {
            bStartupFileOK = true;
         }
      }
      if (bStartupFileOK)
      {
         try
         {
            appContext.getFileManager().open(project, startupFile, null, true);
         }
         catch(Exception e)
         {
            // warn and continue.
            DialogUtil.show(this, Messages.get("Theater.20") + startupFile, Messages.get("Theater.21"), JOptionPane.ERROR_MESSAGE);
         }
      }
      else if (StringUtil.fileExists(appContext.getResources().getFilePath( "autoStart.3dj")))
      {
         try
         {
            appContext.getFileManager().openAutoStart(project);
         }
         catch (Exception e)
         {
            DialogUtil.show(this, Messages.get("Theater.22") + "autoStart.3dj", Messages.get("Theater.23"), JOptionPane.ERROR_MESSAGE);
         }
      }
      else if (appContext.getProjectState().hasFlag(ProjectState.REOPEN_LAST))
      {
         appContext.getFileManager().openRecent(project);
      }
      else
      {
         // The start page is shown only when no file, no autoStart file and no REOPEN_LAST flag
         // applies.
         menuBar.showStartPage();
      }
   }


   private void showStartupDialog()
   {
      if (appContext.getProjectState().skipsStartupDialog())
      {
         return;
      }

      // The dialog receives the recent-file entries.
      StartupDialog startupDialog = new StartupDialog(this, appContext, appContext.getRecentFiles().getEntries());
      startupDialog.open();
   }


   @Override
   public void paint(Graphics graphics)
   {
      Graphics2D g2 = (Graphics2D)graphics;

      if (PlatformUtil.isMac())
      {
         // rendering hints are left at their defaults on mac
      }
      else
      {
         // Hints are set before super.paint because child components are painted through Graphics
         // copies, which keep these hints.
         g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,  RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
         g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      }

      super.paint(graphics);

      if (PlatformUtil.isMac())
      {
         // the menu bar is not repainted here on mac
      }
      else
      {
         // Off Mac the menu bar is repainted after every paint of the frame.
         menuBar.repaint();
      }
   }


   @Override
   protected void processHierarchyEvent(HierarchyEvent event)
   {
      System.out.println("HierarchyEvent:" + event);
   }


   @Override
   protected void processWindowEvent(WindowEvent event)
   {
      // WINDOW_OPENED arrives only the first time the window is shown, so this setup runs once;
      // the context is initialised before the listeners, shortcuts and defaults that use it.
      if (event.getID() == WindowEvent.WINDOW_OPENED)
      {
         appContext.initialize();

         appContext.getSettings().getChangeSupport().addListener( new TheaterSettingsListener(this));

         appContext.getShortcuts().install(menuBar, projectHistory);

         project.applyDefaults(appContext.getSettings().getDefaults());


         if (appContext.getProjectState().hasRecoveryFiles())
         {
            // Recovery is offered before the render check and before startup continues.
            new RecoveryDialog(this, appContext).display(true);
         }

         // If rendering is unsupported for the scene, the perspective view is skipped and startup
         // goes on directly.
         if (appContext.getRenderCheck().isUnsupported(viewController.getPerspectiveView().getScene()))
         {
            new StartupTask(this).launch();
         }
         else
         {
            // The PerspectiveView setting defaults to true when absent.
            if (appContext.getSettings().getBoolean("PerspectiveView", true))
            {
               // startup continues once the perspective view reports back.
               viewController.getPerspectiveView().addRenderListener(viewListener);
               viewController.getPerspectiveView().start();
            }
            else
            {
               new StartupTask(this).launch();
            }
         }

         appContext.getStatusMonitor().addListener(

            new  TheaterStatusListener(this));
      }

      if (event.getID() == WindowEvent.WINDOW_CLOSING)
      {
         menuBar.refresh();
      }

      // super runs last, so the window listeners and the default close operation still see the
      // event after the menu refresh.
      super.processWindowEvent(event);
   }


   //...........................................................................

   void onComponentResized(ComponentEvent e)
   {
      viewController.onResized();
   }


   final void  onComponentMoved(ComponentEvent e)
   {
      viewController.onMoved();
   }

   //...........................................................................

   private void installGlobalKeyListener()
   {
      // A Toolkit-level listener receives key events from every window of the application, not
      // only this frame.
      Toolkit.getDefaultToolkit().addAWTEventListener(

         new GlobalKeyListener(this),

         AWTEvent.KEY_EVENT_MASK);
   }


   //...........................................................................

   void handleKeyEvent(KeyEvent event)
   {

      // Only KEY_PRESSED passes, so typed and released events are dropped and every forwarded copy
      // is a pressed event.
      if (event.getID() != KeyEvent.KEY_PRESSED)
      {
         return;
      }

      // Escape cancels the canvas action whatever the source, and routing below still runs.
      if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
         viewController.getCanvasPanel().cancelAction();
      }

      // Routing uses the first area that matches, in this order: key relay panel, command pane,
      // menu, canvas, tool panel, thumb panel, animation table; a source in none of them gets only
      // the Escape handling.
      if (KeyRelayPanel.class.isInstance(event.getSource()))
      {
         // note that this is running in the awt event dispatch thread.
         // the key is re-sent with the canvas panel as its source.
         KeyEvent translated = new KeyEvent(
            viewController.getCanvasPanel(),
            event.getID(),
            event.getWhen(),
            event.getModifiers(),
            event.getKeyCode(),
            event.getKeyChar());

         viewController.getCanvasPanel().dispatchEvent(translated);

         // The copy also goes to the frame itself, and the menu shortcut check uses the original
         // key code and modifiers.
         dispatchEvent(translated);

         menuBar.handleShortcut(event.getKeyCode(), event.getModifiers());
      }
      else if (viewController.isInCommandPane((Container)event.getSource()))
      {
         // navigation and editing keys are left to the command pane itself.
         if (viewController.getCommandPane().isEnabled())
         {
            // Each of these keys only returns; nothing from the command pane is forwarded to the
            // canvas or the menu in this branch, whether or not the pane is enabled.
            if (event.getKeyCode() == KeyEvent.VK_LEFT)
            {
               return;
            }
            else if (event.getKeyCode() == KeyEvent.VK_RIGHT)
            {
               return;
            }
            else if (event.getKeyCode() == KeyEvent.VK_UP)
            {
               return;
            }
            else if (event.getKeyCode() == KeyEvent.VK_DOWN)
            {
               return;
            }

            if (event.getKeyCode() == KeyEvent.VK_HOME)
            {
               return;
            }
            else if (event.getKeyCode() == KeyEvent.VK_END)
            {
               return;
            }

            if (event.getKeyCode() == KeyEvent.VK_TAB)
            {
               return;
            }
            else if (event.getKeyCode() == KeyEvent.VK_PAGE_UP)
            {
               return;
            }
            else if (event.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
            {
               return;
            }

            if (event.getKeyCode() == KeyEvent.VK_ACCEPT)
            {
               return;
            }

            if (event.getKeyCode() == KeyEvent.VK_COPY)
            {
               return;
            }

            if (event.getKeyCode() == KeyEvent.VK_CUT)
            {
               return;
            }

            if (event.getKeyCode() == KeyEvent.VK_PASTE)
            {
               return;
            }
         }

      }
      else if (viewController.isInMenuArea((Container)event.getSource()))
      {
         // Keys from the menu area are only checked as shortcuts and never sent to the canvas.
         menuBar.handleShortcut(event.getKeyCode(), event.getModifiers());
      }
      else if (viewController.isInCanvasArea((Container)event.getSource()))
      {
         // Canvas keys go to the canvas panel and the frame, without a shortcut check.
         KeyEvent translated = new KeyEvent(viewController.getCanvasPanel(), event.getID(), event.getWhen(), event.getModifiers(), event.getKeyCode(), event.getKeyChar());

         viewController.getCanvasPanel().dispatchEvent(translated);

         dispatchEvent(translated);
      }
      else if (viewController.isInToolPanel((Container)event.getSource()))
      {
         // Tool panel keys go to the canvas panel only.
         KeyEvent translated = new KeyEvent(viewController.getCanvasPanel(), event.getID(), event.getWhen(), event.getModifiers(), event.getKeyCode(), event.getKeyChar());
         viewController.getCanvasPanel().dispatchEvent(translated);
      }

      else if (viewController.isInThumbPanel((Container)event.getSource()))
      {
         // the delete key is not forwarded from here.
         KeyEvent translated = new KeyEvent(viewController.getCanvasPanel(), event.getID(), event.getWhen(), event.getModifiers(), event.getKeyCode(), event.getKeyChar());
         if (translated.getKeyCode() != KeyEvent.VK_DELETE)
         {
            viewController.getCanvasPanel().dispatchEvent(translated);
         }

      }
      else if (viewController.isInAnimationTable((Container)event.getSource()))
      {
         // the delete key is not forwarded from here.
         KeyEvent translated = new KeyEvent(viewController.getCanvasPanel(), event.getID(), event.getWhen(), event.getModifiers(), event.getKeyCode(), event.getKeyChar());
         if (translated.getKeyCode() != KeyEvent.VK_DELETE)
         {
            viewController.getCanvasPanel().dispatchEvent(translated);
         }
      }
   }


   /**
    * Has the same effect as refreshMenu; both only call menuBar.refresh.
    */
   public void  updateMenuBar()
   {
      menuBar.refresh();
   }



}
