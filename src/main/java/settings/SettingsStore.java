package settings;

import java.awt.Color;
import java.io.IOException;

import core.Paths;
import preferences.Preferences;
import util.IniFile;

/**
 * The program's settings: keyed values (in the section "Settings" when no section is named) and
 * sectioned ones, kept in settings.ini in the data folder and written back on every change.
 */
public class SettingsStore extends IniFile
{
   public static final String SECTION = "Settings";

   private final Preferences prefs = new Preferences(this);

   /** Reads the settings file at the given path, or the data folder's one when path is null. */
   public SettingsStore(String path)
   {
      // A null path selects the data folder's settings file.
      super(path != null ? path : new Paths().getSettingsPath());
   }

   @Override
   public void setString(String section, String key, String value)
   {
      super.setString(section, key, value);
      // The file is written only when the store is marked modified and has a path. Every keyed
      // setString call comes through here and is written at once.
      if (isModified() && getPath() != null)
      {
         try
         {
            save();
         }
         catch (IOException e)
         {
            // A failed save is only printed; the value stays in memory and is written with the
            // next successful save.
            e.printStackTrace();
         }
      }
   }

   public String getString(String key, String def)
   {
      return getString(SECTION, key, def);
   }

   public void setString(String key, String value)
   {
      setString(SECTION, key, value);
   }

   public int getInt(String key, int def)
   {
      return getInt(SECTION, key, def);
   }

   public void setInt(String key, int value)
   {
      setInt(SECTION, key, value);
   }

   public boolean getBoolean(String key, boolean def)
   {
      return getBoolean(SECTION, key, def);
   }

   public void setBoolean(String key, boolean value)
   {
      setBoolean(SECTION, key, value);
   }

   public boolean getFlag(String key, boolean def)
   {
      // The same lookup as getBoolean, in the section "Settings".
      return getBoolean(SECTION, key, def);
   }

   /** A colour kept as #rrggbb. */
   public Color getColor(String key, Color def)
   {
      try
      {
         String v = getString(key, null);
         // For example, "#ff0000" gives red. Text that Color.decode cannot parse gives the
         // default.
         return v == null ? def : Color.decode(v);
      }
      catch (NumberFormatException e)
      {
         return def;
      }
   }

   public boolean contains(String key)
   {
      return hasKey(SECTION, key);
   }

   public void remove(String key)
   {
      removeKey(SECTION, key);
   }

   public Preferences getPrefs()
   {
      return prefs;
   }

   /** A licensed feature switched on in the section "Features". */
   public boolean hasFeature(String name)
   {
      return getBoolean("Features", name, false);
   }

   public boolean isDumpEnabled()
   {
      return getBoolean("Debug", "DumpEnabled", false);
   }

   /** Where the edit dump goes: the setting Debug/DumpPath, else dump/edit.log in the data folder. */
   public String getDumpPath()
   {
      // Without the setting, the path is the data folder followed by dump/edit.log.
      return getString("Debug", "DumpPath",
         new Paths().getDataFolder() + java.io.File.separator + "dump" + java.io.File.separator + "edit.log");
   }

   private final ChangeSupport changeSupport = new ChangeSupport();

   /** Tells its listeners of every stored change of the settings. */
   public static class ChangeSupport
   {
      private final java.util.List<javax.swing.event.ChangeListener> listeners = new java.util.ArrayList<>();

      public void addListener(javax.swing.event.ChangeListener listener)
      {
         listeners.add(listener);
      }

      public void fire(Object source)
      {
         // Firing over a copy lets a listener add listeners while being notified.
         for (javax.swing.event.ChangeListener l : new java.util.ArrayList<>(listeners))
         {
            l.stateChanged(new javax.swing.event.ChangeEvent(source));
         }
      }
   }

   public ChangeSupport getChangeSupport()
   {
      return changeSupport;
   }

   /** A changed setting is written at once; then the listeners hear of it. */
   @Override
   public void save() throws IOException
   {
      super.save();
      // The field initializers run only after IniFile's constructor, so a save during construction
      // finds changeSupport still null.
      if (changeSupport != null) changeSupport.fire(this);
   }

   /** The values a new project starts with (section Defaults). */
   public java.util.Map<String, String> getDefaults()
   {
      java.util.Map<String, String> defaults = new java.util.LinkedHashMap<>();
      // A linked map keeps the keys in the order getKeys gives them.
      for (String key : getKeys("Defaults"))
      {
         defaults.put(key, getString("Defaults", key, ""));
      }
      return defaults;
   }
}
