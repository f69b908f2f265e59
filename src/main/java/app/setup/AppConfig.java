/*
 * Wraps an INI settings file whose constructor can seed it from a template copy, and whose every
 * load reapplies fixed defaults and marks several sections secure. writeVersion stamps the Version
 * section with fixed values, records whether the stored version differed, and then notifies
 * listeners of that section. save writes only when the file is modified and then notifies every
 * listener. Listeners sit in one shared Vector, and each notify method builds a single event and
 * hands it to every listener in list order.
 */
package app.setup;

import util.Digest;
import util.StringUtil;
import util.IniFile;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class AppConfig extends IniFile
{
    /**
     * Set to true only by writeVersion, when the stored padded version differs from 11.03.05 or
     * the stored beta build was nonzero; nothing here resets it.
     */
    private boolean changed = false;
    private Vector listeners = new Vector();
    /**
     * Holds the padded version as stored before writeVersion overwrote it; null until writeVersion
     * has run.
     */
    private String paddedVersion = null;

    public AppConfig(String iniFile, String templateFile, boolean fromTemplateAlways) throws IOException
    {
        // When forced, or when the file is missing, the parent directories are created before any
        // template copy. With a null template only the directories are made, and load reads
        // whatever already exists.
        if (fromTemplateAlways|!StringUtil.exists(iniFile))
        {
            new File(iniFile).getParentFile().mkdirs();
            if (templateFile != null)
            {
                StringUtil.copyFile(templateFile, iniFile);
            }
        }
        load(iniFile);
    }

    public AppConfig(String iniFile) throws IOException
    {
        this(iniFile, null, false);
    }

    public boolean isAppMajorCurrent()
    {
        // A missing AppMajor key defaults to 11, so an absent value counts as current.
        return this.getInt("Version", "AppMajor", 11) == 11;
    }

    public void writeVersion()
    {
        // Read before the set calls below overwrite it, so the old value can be compared at the
        // end.
        this.paddedVersion = this.getString("Version", "AppPaddedVer", "11.03.05");
        int oldBetaBuild = this.getInt("Version", "BetaBuild", 0);
        this.setInt("Version", "AppMinorMinor", 5);
        this.setInt("Version", "AppMinor", 3);
        this.setInt("Version", "AppMajor", 11);
        this.setString("Version", "AppVer", "11.3.5");
        this.setString("Version", "ActCode", AppConstants.getActCode());
        this.setString("Version", "AppPaddedVer", "11.03.05");
        // String concatenation turns the three ints into the text "1135" appended to the first
        // hash, so the second hash covers that whole string and its first character is dropped.
        this.setString("Version", "Key", Digest.hash(Digest.hash("11.03.05") + 11 + 3 + 5).substring(1));
        this.setInt("Version", "BetaBuild", 0);
        if (!this.paddedVersion.equalsIgnoreCase("11.03.05"))
            this.changed = true;
        if (oldBetaBuild != 0)
            this.changed = true;
        this.notifySection("Version");
    }

    @Override
    public void load(String iniPathname) throws IOException
    {
        super.load(iniPathname);
        // Runs after every load, so reloading always forces IniFile to 3 and reapplies the secure
        // flags.
        initDefaults();
    }

    @Override
    public void save() throws IOException
    {
        // An unmodified config is neither written nor announced to listeners.
        if (!this.isModified())
            return;
        super.save();
        this.notifyListeners();
    }

    void initDefaults()
    {
        this.setInt("Version", "IniFile", 3);
        setSectionSecure("Licensing", true);
        setSectionSecure("FTP", true);
        setSectionSecure("CC", true);
        setSectionSecure("Version", true);
        setSectionSecure("PlugIns", true);
        setSectionSecure("MasterSwitches", true);
        setSectionSecure("UDBUsers", true);
    }

    public boolean getChanged()
    {
        return changed;
    }

    public String getPaddedVersion()
    {
        return paddedVersion;
    }

    public synchronized void addListener(ConfigListener l)
    {
        listeners.addElement(l);
    }

    public synchronized void addListenerFirst(ConfigListener l)
    {
        // Inserting at index 0 makes this listener receive events before all listeners added
        // earlier.
        listeners.insertElementAt(l, 0);
    }

    public synchronized void removeListener(ConfigListener l)
    {
        listeners.removeElement(l);
    }

    public void notifyListeners()
    {
        // A whole-config event with no section, unlike the section and key variants below.
        ConfigEvent event = new ConfigEvent(this);
        for (int i = 0; i < listeners.size(); i++)
            ((ConfigListener) listeners.elementAt(i)).configChanged(event);
    }

    public void notifySection(String section)
    {
        ConfigEvent event = new ConfigEvent(this, section);

        for (int i = 0; i < listeners.size(); i++)
            ((ConfigListener) listeners.elementAt(i)).configChanged(event);
    }

    public void notifyKeyChanged(String section, String key, String value)
    {
        ConfigEvent event = new ConfigEvent(this, section, key, value);
        for (int i = 0; i < listeners.size(); i++)
            ((ConfigListener) listeners.elementAt(i)).configChanged(event);
    }

}
