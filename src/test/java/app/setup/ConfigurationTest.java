/*
 * Checks start-up configuration: initialize reads config.ini from the data folder named by a
 * system property, applies its sections to the active server settings and the project state, and
 * writes the file back. A first run with no file creates it. AppConfig's writeVersion and save
 * tell listeners which section changed.
 */
package app.setup;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import core.AppContext;
import model.ProjectModel;
import server.ServerSettings;
import settings.SettingsStore;
import testutil.Dialogs;
import util.IniFile;

@org.junit.jupiter.api.extension.ExtendWith(testutil.DataFolder.class)
class ConfigurationTest
{
   @TempDir Path dir;

   @BeforeEach
   void dataFolder()
   {
      // Set before any context is built, so each test reads and writes its configuration only in
      // its own folder.
      System.setProperty("py3d.data", dir.toString());
   }

   private AppContext context(SettingsStore settings)
   {
      ProjectModel project = new ProjectModel();
      return new AppContext(null, project, new history.Document(project, settings), settings);
   }

   @Test
   void initializeAppliesTheConfigurationFromTheDataFolder() throws Exception
   {
      // Every value asserted after initialize comes from one of these sections.
      Files.writeString(dir.resolve("config.ini"), String.join("\n",
         "[Version]", "AppPaddedVer=11.02.00",
         "[FTP]", "Usr=ftpuser", "Pwd=secret",
         "[UDB]", "ServerAddress=http://127.0.0.1:9000", "ServerPathVersion=/v2",
         "[3DUDB]", "maxSongs=7",
         "[System2025]", "UDBPrinterSwitch=true", "UDBAppExporterSwitchV8=true", "UDBAppExporterVersion=13",
         "UDBAppExporterBlockStart=100", "UDBAppExporterBlockFinish=200",
         "[Updates]", "Patch1=http://127.0.0.1/patch1", ""));
      SettingsStore settings = new SettingsStore(dir.resolve("settings.ini").toString());
      // With this model code stored, the printer switch from the file stays on; the second test
      // stores no code, and the flag ends up off.
      settings.setString("ProjectState", "ModelCode", "00013");
      AppContext context = context(settings);

      // Registered before initialize, so the first dialog it raises gets answer 0 and the future
      // receives that dialog's message.
      CompletableFuture<String> question = Dialogs.answerNext(0);
      context.initialize();

      assertTrue(Dialogs.await(question).startsWith("An update is required"));
      ServerSettings server = ServerSettings.getActive();
      assertEquals("http://127.0.0.1:9000", server.getServerAddress());
      assertEquals("/v2", server.getServerPathVersion());
      assertEquals(7, server.getLimits().maxSongs);
      // The file sets no maxDirectors, so this 6 is the value initialize leaves when the key is
      // absent.
      assertEquals(6, server.getLimits().maxDirectors);
      assertTrue(context.getProjectState().hasFlag("UDBPrinterSwitch"));
      assertTrue(context.getProjectState().hasFlag("UDBAppExporterSwitchV8"));
      assertEquals(100L, context.getProjectState().getLongValue("UDBAppExporterBlockStart", 0));
      // The file's UDBAppExporterVersion shows up in the project state under the
      // minimum-required-version key.
      assertEquals("13", context.getProjectState().getStringValue("UDBAppExporterMinimumRequiredVersion", ""));
      assertEquals("http://127.0.0.1/patch1", context.getProjectState().getUpdates().get("Patch1"));
      assertTrue(context.getConfig().getChanged());
      IniFile written = new IniFile(dir.resolve("config.ini").toString());
      // The written AppVer differs from the padded version read in, so the file was rewritten and
      // the config is marked changed.
      assertEquals("11.3.5", written.getString("Version", "AppVer", ""));
      assertEquals("ftpuser", written.getString("FTP", "Usr", ""));
   }

   @Test
   void firstRunCopiesTheTemplateAndAnUnsupportedModelKeepsThePrinterOff() throws Exception
   {
      SettingsStore settings = new SettingsStore(dir.resolve("settings.ini").toString());
      settings.setBoolean("ProjectState", "UDBPrinterSwitch", true);
      AppContext context = context(settings);
      context.initialize();

      assertTrue(new File(dir.toFile(), "config.ini").isFile());
      // With no config.ini in the folder, the file is created and the active server takes the
      // created file's address.
      assertEquals("http://127.0.0.1:8084", ServerSettings.getActive().getServerAddress());
      assertFalse(context.getProjectState().hasFlag("UDBPrinterSwitch"));
   }

   @Test
   void writeVersionMarksChangesAndTellsListeners() throws Exception
   {
      File ini = dir.resolve("c.ini").toFile();
      Files.writeString(ini.toPath(), "[Version]\nAppPaddedVer=11.03.05\nBetaBuild=0\n");
      AppConfig config = new AppConfig(ini.getPath());
      List<String> sections = new ArrayList<>();
      config.addListener(e -> sections.add(e.getSection()));
      // With BetaBuild 0 and a matching padded version, writeVersion tells listeners about the
      // Version section but leaves the config unchanged.
      config.writeVersion();
      assertFalse(config.getChanged());
      assertEquals(List.of("Version"), sections);
      assertEquals("11.03.05", config.getPaddedVersion());

      // The first save tells listeners with a null section; the second save, with nothing
      // modified, tells no one.
      config.save();
      assertEquals(2, sections.size());
      assertNull(sections.get(1));
      config.save();
      assertEquals(2, sections.size(), "an unmodified config tells no one");

      Files.writeString(ini.toPath(), "[Version]\nAppPaddedVer=11.03.05\nBetaBuild=4\n");
      AppConfig beta = new AppConfig(ini.getPath());
      // A nonzero BetaBuild makes writeVersion mark the config as changed.
      beta.writeVersion();
      assertTrue(beta.getChanged());
      assertTrue(beta.isSectionSecure("FTP"));
   }
}
