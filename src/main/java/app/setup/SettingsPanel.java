/*
 * Applies a loaded configuration to the running application. The constructor builds credential and
 * server holders over the config before calling reload. applyConfig works in a fixed order. It
 * first exits if the master switch is off, then copies credentials, server addresses, limits and
 * update entries into their holders and commits them, and finally compares switch values cached in
 * project state with the new ones. That comparison shows notes for switches that turned off or
 * block times that changed, stores the new values and refreshes the license state.
 */
package app.setup;

import server.LicenseState;
import server.ServerLimits;
import server.ServerSettings;

import util.IniFile;

import core.AppContext;
import core.Messages;
import core.ProjectState;

import java.awt.Frame;

import javax.swing.JOptionPane;

import dialogs.DialogUtil;

public class SettingsPanel extends settings.ConfigHandler {
   private Frame parentFrame;
   private settings.Credentials credentials;
   private ServerSettings serverSettings;
   private AppContext appContext;

   public SettingsPanel(AppContext appContext, Frame parentFrame, IniFile config) {
      super(config);
      this.appContext = appContext;
      this.parentFrame = parentFrame;
      this.credentials = new settings.Credentials(config);
      this.serverSettings = new ServerSettings(config);
      // Runs last, so the credentials and server settings already exist for anything reload
      // triggers.
      this.reload();
   }

   @Override
   public void applyConfig(IniFile config) {
      // checkEnabled runs first, so a disabled system exits before anything else is stored.
      this.checkEnabled(config);
      this.loadServerSettings(config);
      this.applyUdbSwitches(config);
   }

   private void checkEnabled(IniFile config) {
      // A missing Enabled key counts as enabled; only an explicit false shows the note and exits
      // the process.
      if (!config.getBoolean("System2025", "Enabled", true)) {
         String disabledNote = config.getString("Text", "System2025DisabledNote", "");
         DialogUtil.showMessage(this.parentFrame, disabledNote, Messages.getString("settings.Check3DMasterPanel.5"), JOptionPane.INFORMATION_MESSAGE);
         System.exit(0);
      }
   }

   private void loadServerSettings(IniFile config) {
      // Missing credential keys pass null to the setters.
      this.credentials.setFtpPassword(config.getString("FTP", "Pwd", null));
      this.credentials.setFtpUser(config.getString("FTP", "Usr", null));
      this.credentials.setCcPassword(config.getString("CC", "Pwd", null));
      this.credentials.setCcUser(config.getString("CC", "Usr", null));
      this.serverSettings.setTestServerAddress(config.getString("UDB", "TestServerAddress", "http://203.0.113.10:8084"));
      this.serverSettings.setTestServerPathVersion(config.getString("UDB", "TestServerPathVersion", "/v1.0"));
      this.serverSettings.setServerAddress(config.getString("UDB", "ServerAddress", "http://203.0.113.10:8084"));
      this.serverSettings.setServerPathVersion(config.getString("UDB", "ServerPathVersion", "/v1.0"));
      this.serverSettings.setUdb3dServerAddress(config.getString("3DUDB", "ServerAddress", "https://www.vendor.example"));
      // Without keys, the limits default to 6 directors, 6 serial numbers, 600 users, 20 songs,
      // 370 for time and 20 print jobs.
      ServerLimits limits = new ServerLimits();
      limits.maxDirectors = config.getInt("3DUDB", "maxDirectors", 6);
      limits.maxSerialNumbers = config.getInt("3DUDB", "maxSNs", 6);
      limits.maxUsers = config.getInt("3DUDB", "maxUsers", 600);
      limits.maxSongs = config.getInt("3DUDB", "maxSongs", 20);
      limits.maxTime = config.getInt("3DUDB", "maxTime", 370);
      limits.maxPrintJobs = config.getInt("3DUDB", "maxPrintJobs", 20);
      this.serverSettings.setLimits(limits);
      // Update entries are written into project state before the server settings are committed.
      this.loadUpdateSettings(config);
      this.serverSettings.commit();
   }

   private void applyUdbSwitches(IniFile config) {
      ProjectState projectState = this.appContext.getProjectState();
      LicenseState licenseState = this.appContext.getLicenseManager().getLicenseState();
      String modelCode = projectState.getModelCode();
      // Only these four model codes, compared ignoring case, support the printer. Any other code
      // stores the printer flag as false whatever the config says.
      boolean support3DUDBPrinter = modelCode.equalsIgnoreCase("00065") || modelCode.equalsIgnoreCase("00013") || modelCode.equalsIgnoreCase("00001") || modelCode.equalsIgnoreCase("00008");
      // These cached values come from the previous application of the config. They are read before
      // being overwritten below, so that a switch going from on to off can be detected.
      boolean cachedPrinterSwitch = this.appContext.getProjectState().getFlag("UDBPrinterSwitch", false);
      boolean cachedExporterSwitch = this.appContext.getProjectState().getFlag("UDBAppExporterSwitchV8", false);
      long cachedBlockStart = this.appContext.getProjectState().getLongValue("UDBAppExporterBlockStart", 0L);
      boolean printerSwitch = config.getBoolean("System2025", "UDBPrinterSwitch", false);
      boolean exporterSwitch = config.getBoolean("System2025", "UDBAppExporterSwitchV8", false);
      long blockStart = config.getLong("System2025", "UDBAppExporterBlockStart", 0L);
      long blockFinish = config.getLong("System2025", "UDBAppExporterBlockFinish", 0L);
      // The note appears only when the switch goes from on to off, and only if the note text is
      // not empty.
      if (cachedPrinterSwitch && !printerSwitch) {
         String disabledNote = config.getString("Text", "UDBPrinterDisabledNote", "");
         if (!disabledNote.isEmpty()) {
            DialogUtil.showMessage(this.parentFrame, disabledNote, "UDB Drillbook Printer Disabled", JOptionPane.INFORMATION_MESSAGE);
         }
      }

      // For example, model 00013 with the config switch true stores true, while model 00099 stores
      // false even with the switch true.
      projectState.setFlag("UDBPrinterSwitch", support3DUDBPrinter && printerSwitch);
      if (cachedExporterSwitch && !exporterSwitch) {
         String disabledNote = config.getString("Text", "UDBAppExporterDisabledNoteV8", "");
         if (!disabledNote.isEmpty()) {
            DialogUtil.showMessage(this.parentFrame, config.getString("Text", "UDBAppExporterDisabledNotev8", ""), "UDBApp Export Offline", JOptionPane.INFORMATION_MESSAGE);
         }
      }

      // The exporter switch is stored under the key the cached value above is read with.
      projectState.setFlag("UDBAppExporterSwitchV8", exporterSwitch);
      if (exporterSwitch) {
         // A missing key defaults to "0", which parses as 0 and never prompts.
         String minimumRequiredVersion = config.getString("System2025", "UDBAppExporterVersion", "0");
         // Versions must be plain integers; a non-numeric value throws NumberFormatException.
         // Anything above 12 prompts for an update, and a Yes starts the download.
         if (Integer.parseInt(minimumRequiredVersion) > 12) {
            int option = DialogUtil.askQuestion(this.parentFrame, "An update is required to export to the UDBApp. Would you like to download the update now?", "Update Required", JOptionPane.YES_NO_CANCEL_OPTION);
            if (option == JOptionPane.YES_OPTION) {
               this.appContext.getUpdateManager().downloadUpdate(false);
            }
         }

         // This check is independent of the one above, so both prompts can appear in one pass, and
         // a Yes to each calls downloadUpdate twice.
         String availableVersion = config.getString("System2025", "UDBAppExporterAvailableVersion", "0");
         if (Integer.parseInt(availableVersion) > 12) {
            int option = DialogUtil.askQuestion(this.parentFrame, "An update is available to export new features to the UDBApp. Would you like to download the update now?", "Update Available", JOptionPane.YES_NO_CANCEL_OPTION);
            if (option == JOptionPane.YES_OPTION) {
               this.appContext.getUpdateManager().downloadUpdate(false);
            }
         }

         // Both versions are stored only while the exporter switch is on; otherwise the previously
         // stored strings remain.
         projectState.setStringValue("UDBAppExporterMinimumRequiredVersion", minimumRequiredVersion);
         projectState.setStringValue("UDBAppExporterAvailableVersion", availableVersion);
      }

      // Any change in the start value, including a change back to 0, shows the timed note if it is
      // not empty.
      if (cachedBlockStart != blockStart) {
         String disabledNote = config.getString("Text", "UDBAppExporterTimedDisabledNote", "");
         if (!disabledNote.isEmpty()) {
            DialogUtil.showMessage(this.parentFrame, config.getString("Text", "UDBAppExporterTimedDisabledNote", ""), "UDBApp Export Offline", JOptionPane.INFORMATION_MESSAGE);
         }
      }

      projectState.setLongValue("UDBAppExporterBlockStart", blockStart);
      projectState.setLongValue("UDBAppExporterBlockFinish", blockFinish);
      // Called after all flags and times are written, so the refresh sees the new values.
      licenseState.refresh();
   }

   private void loadUpdateSettings(IniFile config) {
      ProjectState projectState = this.appContext.getProjectState();
      // A missing API key stores the literal text "empty".
      projectState.setApi(config.getString("System2025", "API", "empty"));
      // Old updates are cleared only when the config has at least one Updates key, so an empty
      // section leaves them in place; otherwise the whole set is replaced.
      if (config.getKeys("Updates").length > 0) {
         projectState.clearUpdates();
      }

      for (String key : config.getKeys("Updates")) {
         projectState.putUpdate(key, config.getString("Updates", key, ""));
      }

   }
}
