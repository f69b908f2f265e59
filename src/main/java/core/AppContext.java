package core;

import java.awt.Frame;
import java.io.IOException;
import javax.swing.JOptionPane;

import app.setup.AppConfig;
import app.setup.SettingsPanel;
import model.ProjectModel;
import preferences.Preferences;
import server.LicenseManager;
import settings.SettingsStore;
import util.ProxySettings;

/**
 * The one context of the running program: its settings, project, history, paths, resources and
 * services. The main window creates it and every part reaches the others through it.
 */
public class AppContext
{
   private final Frame frame;
   private final ProjectModel project;
   private final history.Document history;
   private final SettingsStore settings;
   private final Paths paths = new Paths();
   private final Resources resources = new Resources(paths);
   private final ProjectState projectState;
   private final LicenseManager licenseManager = new LicenseManager();
   private final UpdateManager updateManager = new UpdateManager();
   private final StatusBar statusBar = new StatusBar();
   private AppConfig config;

   public AppContext(Frame frame, ProjectModel project, history.Document history, SettingsStore settings)
   {
      this.frame = frame;
      this.project = project;
      this.history = history;
      this.settings = settings;
      // Built here rather than at the field because it needs the settings.
      this.projectState = new ProjectState(project, settings);
      // From here on AppSettings answers from this frame and settings; before, it falls back to
      // its defaults.
      AppSettings.register(frame, settings);
      // the status bar shows the selection's spacing while there is a selection
      doc.Document drawing = project.getDocument();
      drawing.getSelectionModel().addListener(e -> statusBar.setText(drawing.selections().selection.isEmpty() ? null
         : String.format("Average spacing %.2f, total spacing %.2f", drawing.averageSpacing, drawing.totalSpacing)));
   }

   /**
    * Loads the configuration from the data folder (copied from the shipped template on the first
    * run), stamps the version into it and applies it, then puts the kept proxy in force.
    */
   public void initialize()
   {
      try
      {
         // A missing or unreadable configuration is fatal; the IOException is rethrown unchecked
         // below.
         config = new AppConfig(paths.getConfigPath(), resources.extract("config.ini"), false);
         // The version is stamped and saved on every start, before the license manager and
         // settings panel read the configuration.
         config.writeVersion();
         config.save();
      }
      catch (IOException e)
      {
         throw new IllegalStateException("Cannot read the configuration " + paths.getConfigPath(), e);
      }
      licenseManager.setConfig(config);
      // Built for what its constructor does; the instance is not kept.
      new SettingsPanel(this, frame, config);
      // the proxy kept in the settings is in force from the start
      ProxySettings.use(settings);
      // Host and port are read after use(settings), so the values applied come from these
      // settings.
      ProxySettings.apply(ProxySettings.getHost(), ProxySettings.getPort());
   }

   public AppConfig getConfig() { return config; }
   public Frame getFrame() { return frame; }
   public ProjectModel getProject() { return project; }
   public history.Document getHistory() { return history; }
   public SettingsStore getSettings() { return settings; }
   public ProjectState getProjectState() { return projectState; }
   public Paths getPaths() { return paths; }
   public Resources getResources() { return resources; }
   /**
    * Same as getResources.
    */
   public Resources resources() { return resources; }
   public Preferences getPreferences() { return settings.getPrefs(); }
   /**
    * Same as getPreferences.
    */
   public Preferences preferences() { return settings.getPrefs(); }
   public LicenseManager getLicenseManager() { return licenseManager; }
   public UpdateManager getUpdateManager() { return updateManager; }
   public StatusBar getStatusBar() { return statusBar; }

   private py3d.Scene scene;
   private visibility.VisibilityModel visibility;
   private Cursors cursors;
   private FileStore fileStore;
   private UsageLog usageLog;

   /**
    * These getters create their object on first call; they are not synchronized.
    */
   public py3d.Scene getScene() { if (scene == null) scene = new py3d.Scene(); return scene; }
   public visibility.VisibilityModel getVisibility() { if (visibility == null) visibility = new visibility.VisibilityModel(); return visibility; }
   public Cursors getCursors() { if (cursors == null) cursors = new Cursors(); return cursors; }
   /**
    * The store's file is fixed in the data folder as resolved on the first call.
    */
   public FileStore getFileStore() { if (fileStore == null) fileStore = new FileStore(new java.io.File(paths.getDataFolder())); return fileStore; }
   public UsageLog getUsageLog() { if (usageLog == null) usageLog = new UsageLog(); return usageLog; }

   private app.editor.ToolManager toolManager;

   public app.editor.ToolManager getToolManager()
   {
      if (toolManager == null) toolManager = new app.editor.ToolManager();
      return toolManager;
   }

   /** The drawing being worked on. */
   public doc.Document workspace() { return project.getDocument(); }

   private upload.UploadController uploadController;

   public upload.UploadController getUploadController()
   {
      // Created on first call; the controller is handed this context.
      if (uploadController == null) uploadController = new upload.UploadController(this);
      return uploadController;
   }

   /**
    * Field initialisers run before the constructor body, so these are built while frame, project,
    * history and settings are still null.
    */
   private final FileManager fileManager = new FileManager(this);
   private final RecentFiles recentFiles = new RecentFiles(this);
   private final Shortcuts shortcuts = new Shortcuts();
   private final Scheduler scheduler = new Scheduler(this);
   private final StatusMonitor statusMonitor = new StatusMonitor();
   private final RenderCheck renderCheck = new RenderCheck();

   public FileManager getFileManager() { return fileManager; }
   public RecentFiles getRecentFiles() { return recentFiles; }
   public Shortcuts getShortcuts() { return shortcuts; }
   public Scheduler getScheduler() { return scheduler; }
   public StatusMonitor getStatusMonitor() { return statusMonitor; }
   public RenderCheck getRenderCheck() { return renderCheck; }

   /** Opens a drill file in the program as File > Open does; a file it cannot read is warned about. */
   public void openFile(String path)
   {
      try
      {
         // true: the file joins the recent files, and the frame shows the wait cursor while
         // loading.
         fileManager.open(project, path, frame, true);
      }
      catch (Exception e)
      {
         // Any failure, including a missing file, ends in one error dialog; nothing is thrown to
         // the caller.
         dialogs.DialogUtil.show(frame, Messages.get("Theater.20") + path, Messages.get("Theater.21"), JOptionPane.ERROR_MESSAGE);
      }
   }
}
