/*
 * Reads and writes preferences in an IniFile by section and key. Reads pass straight to the store
 * with the caller's default. Each write, through writeString or saveValue, first updates the store
 * and then tells every listener the section and key.
 */
package preferences;

import java.util.Vector;

import core.Paths;
import util.IniFile;

/**
 * The user's preferences, kept in the settings; every write tells the listeners.
 */
public class Preferences
{
   private final IniFile store;
   private final Vector<PreferenceListener> listeners = new Vector<>();

   public Preferences(IniFile store)
   {
      this.store = store;
   }

   public boolean readBoolean(String section, String key, boolean def)
   {
      return store.getBoolean(section, key, def);
   }

   public String readString(String section, String key, String def)
   {
      return store.getString(section, key, def);
   }

   public void writeString(String section, String key, String value)
   {
      store.setString(section, key, value);
      // Fires after the store is set, so a listener that reads the key gets the new value.
      fire(section, key);
   }

   public int readInt(String section, String key, int def)
   {
      return store.getInt(section, key, def);
   }

   /** The folder for the user's own files: the data folder. */
   public String getDataDirectory()
   {
      // A new Paths is asked on each call; the folder is not taken from the store.
      return new Paths().getDataFolder();
   }

   public synchronized void addListener(PreferenceListener l)
   {
      listeners.addElement(l);
   }

   private void fire(String section, String key)
   {
      PreferenceEvent e = new PreferenceEvent(this, section, key);
      // Walks a copy, so a listener may add listeners while being told.
      for (PreferenceListener l : new Vector<>(listeners)) l.preferencesChanged(e);
   }

   public void saveValue(String section, String key, String value)
   {
      writeString(section, key, value);
   }
}
