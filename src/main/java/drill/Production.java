/*
 * Manages an archived drill package whose production.ini settings live in this IniFile.
 * Construction picks a per-instance scratch directory and points the ini path into its contents
 * subdirectory. open extracts the archive there, loads the ini, and builds one DrillFile per name
 * in the Wizard 3DZDrillFiles list. Entry counts and paths come from that ini list while getEntry
 * reads the in-memory entries vector, so the two are expected to line up after loadEntries. pack
 * saves the ini, rewrites masterCastList.ini, and compresses the contents back over the source
 * file.
 */
package drill;

import core.Messages;
import lombok.SneakyThrows;
import widgets.Label;
import util.Archiver;
import util.IniFile;
import util.StringUtil;
import model.ProjectModel;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

/**
 * A Production holds information about a drill 3dz package file.
 * <ul>
 * <li>ProductionDir is the temporary parents directory where the archive 
 * is unpacked to for this instance.
 * <li>The contentsDir is the subdirectory where the archive's files and 
 * production.ini are unpacked.  
 * </ul>
 */

public class Production extends IniFile
{
	private String   sourcePath            = null;
	private String   productionDir;
	private String   contentsDir;

	private boolean  opened         = false;
	
	private Vector   entries        = new Vector();
	
	public Production()
	{
	}

	/**
	 * @param prodFile
	 * @param scratchDir
	 */
	public Production(String prodFile, String scratchDir)
	{
		// -- clear the temporary section
		
		removeSection("Temp");
		
		this.sourcePath = prodFile;
		
		setTitle(StringUtil.removeExtension(StringUtil.getFileName(prodFile)));
		
		setupDirectories(scratchDir);
	}
	
	public static Production create(String prodFile, String parentsDir)
	{
		Production p = new Production();
		
		// Stores the creation time as StartingScriptID; getStartingScriptId falls back to the
		// current time only when this key is absent.
		p.setLong("Wizard", "StartingScriptID", System.currentTimeMillis());
		
		p.setupDirectories(parentsDir);
		
		p.sourcePath = prodFile;
		
		return p;
	}
	
	/**
	 * Set the scratch directory for this Production instance.
	 * The contents directory below it holds the unpacked files
	 * and production.ini.
	 * 
	 * @param scratchDir
	 */
	private void setupDirectories(String scratchDir)
	{
		// scratchDir is joined by plain concatenation, so it must end with a separator. With
		// scratchDir /tmp/ and a hash code of 1a2b in hex, the ini path becomes
		// /tmp/production.1a2b/contents/production.ini.
		this.productionDir = scratchDir + "production." 
				+ Integer.toHexString(hashCode()) 
				+ File.separator;
		
		this.contentsDir = productionDir + "contents" + File.separator;
		
		try {
			setPath(contentsDir + "production.ini");
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matches the Files values case-insensitively and returns the key. When no value matches, the
	 * file name itself is the new file's key.
	 */
	private String findFileKey(IniFile castList, String fileName)
	{
		String names[] = castList.getKeys("Files");
		
		for (int i = 0; i < names.length; ++i)
		{
			if (castList.getString("Files", names[i], "").equalsIgnoreCase(fileName))
			{
				return names[i];
			}
		}
		
		// For a Files entry k1=Show.3dz and the file name show.3DZ, k1 is returned; a name with no
		// match becomes its own key.
		return fileName;
	}
	
	/**
	 * Rebuilds masterCastList.ini from the entries. Every section whose name starts with a colon
	 * is dropped. Then each entry's file name and model title go under Files and Titles, and a
	 * colon-prefixed section lists each named element by id, with no line for unnamed elements.
	 */
	private void writeCastList() throws IOException
	{
		IniFile castList = getCastListIni();			
		
		String sections[] = castList.getSectionNames();

		for (int i = 0; i < sections.length; ++i)
		{
			if (sections[i].startsWith(":"))
			{
				castList.removeSection(sections[i]);
			}
		}

		for (int i = 0, count = getEntryCount(); i < count; ++i)
		{
			String path = getEntryName(i);
			String name = StringUtil.getFileName(path);
			
			// Each drill file is loaded into its own read-only ProjectModel only to read its title
			// and elements.
			ProjectModel model = new ProjectModel();
			model.readOnly = true;
			model.load(path, true);

			String key = findFileKey(castList, name);
			castList.setString("Files", key, name);
			castList.setString("Titles", key, model.getTitle());

			ElementList elements = model.getElements();

			String section = ":" + key;

			for (int j = 0; j <	elements.size(); ++j)
			{
				ElementRecord e = elements.getElement(j);
				
				if (e.isNamed())
				{
					castList.setString(section, e.getId() + "", e.getName());
				}
			}
		}
		
		castList.save();
	}
	
	public DrillFile getEntry(int index)
	{
		return (DrillFile)entries.elementAt(index);
	}
	
	@Override
	public void save() throws IOException
	{
		// The version is always written as 1.0, which open accepts; open refuses a MajorVersion
		// above 1.
		setInt("Wizard", "MajorVersion", 1);
		setInt("Wizard", "MinorVersion", 0);
		
		super.save();
	}
	
	/**
	 * Unpack the production into contentsDir.
	 */
	@SneakyThrows
	public void open(Label status, boolean attachUI)
	{
		// opened becomes true only after a successful extract, load and version check, so a second
		// call does not extract again.
		if (opened) return;

		try
		{
			File dir = new File(productionDir);
			dir.mkdirs();

			Archiver archiver = new Archiver();
			
			// The archive is extracted into contentsDir, below the productionDir created above. A
			// failure in any of these steps is rethrown with a message prefix from Messages and
			// leaves opened false.
			archiver.extract(sourcePath, contentsDir);
			
			load(contentsDir + "production.ini");
			
			removeSection("Temp");
			
			if (attachUI)
			{
				loadEntries(status);
			}
			else
			{
				// Without UI the entries are loaded with no status shown.
				loadEntries(null);
			}
			
			opened = true;
		}
		catch (Exception e)
		{
			throw new Exception(Messages.getString("drill.Production.21") + e.getMessage());
		}
		
		// This check sits outside the try so its message is not wrapped. A refused package is not
		// kept as open, so a second call checks it again.
		if (getInt("Wizard", "MajorVersion", 0) > 1)
		{
			opened = false;
			throw new Exception(Messages.getString("drill.Production.24")
								+
								Messages.getString("drill.Production.25")
								);
		}
	}
	
	public DrillFile findEntry(String path)
	{
		// A .3dj path is looked up under its .3dz name. The first entry whose matches accepts the
		// path is returned, or null if none does.
		if (StringUtil.hasExtension(path, ".3dj"))
		{
			path = StringUtil.replaceExtension(path, ".3dz");
		}

		for (int i = 0; i < entries.size(); ++i)
		{
			if (getEntry(i).matches(path))
			{
				return getEntry(i);
			}
		}
		
		return null;
	}
	
	/**
	 * Replaces the entries vector with a new DrillFile for each ini-listed name, showing progress
	 * on status when it is non-null, and returns the same entries as an array.
	 */
	public DrillFile[] loadEntries(Label status)
	{
		Vector unpacked = new Vector();

		String drillFiles[] = getDrillFiles();
		
		for (int i = 0, count = getEntryCount(); i < count; ++i)
		{ 
			if (status != null) status.setText(Messages.getString("drill.Production.26") + drillFiles[i]);
			unpacked.add(new DrillFile(getEntryPath(i), productionDir));
		}

		DrillFile entries[] = new DrillFile[unpacked.size()];
		unpacked.copyInto(entries);
		
		this.entries = unpacked;
		
		return entries;
	}
	
	/**
	 * Rebuilds the Production package from the drill ini file and
	 * the source files unpacked into contentsDir 
	 */	
	@SneakyThrows
	public void pack()
	{
		System.out.print("      Production.pack: 1");
		save();
		System.out.print("2");
		writeCastList();
		System.out.print("3");
		// The temporary zip goes in productionDir, outside the compressed contents folder, and its
		// name starts with ~, which is the exclude prefix given to the archiver.
		String zipfile = productionDir + "~" 
				+ Long.toHexString(System.currentTimeMillis()) 
				+ ".zip";

		System.out.print("4");
		Archiver archiver = new Archiver();

		archiver.setExcludePrefix("~");
		System.out.print("5");

		archiver.compress(getContentsDir(), zipfile);

		System.out.print("6");

		System.out.println("7");
		// Copying the zip over sourcePath is the step that replaces the package; a failed copy
		// throws.
		if (!StringUtil.copyFile(zipfile, sourcePath))
		{
			throw new Exception("Unable to write to production file.\nTry disabling anti-virus\"real-time scanning\".");
		}

		System.out.print("      Production.pack: 8");

		System.out.println("9");
	}
	
	/**
	 * Looks up each ini-listed path through findEntry, so a slot is null where no loaded entry
	 * matches.
	 */
	public DrillFile[] getEntries()
	{
		Vector unpacked = new Vector();

		for (int i = 0; i < getEntryCount(); ++i)
		{
			unpacked.add(findEntry(getEntryPath(i)));
		}

		DrillFile entries[] = new DrillFile[unpacked.size()];
		unpacked.copyInto(entries);
		
		return entries;
	}
	
	public String getEntryName(int index)
	{
		return getEntry(index).getPath();
	}
	
	public int getEntryCount()
	{
		return getDrillFiles().length;
	}
	
	public String getEntryPath(int index)
	{
		String drillFiles[] = getDrillFiles();

		// Returns null for an empty list or for index -1. Any other index goes straight into the
		// array and is joined to contentsDir.
		if (drillFiles.length == 0)
		{
			return null;
		}

		if (index == -1) return null;
		
		return getContentsDir() + drillFiles[index]; 
	}
	
	public int indexOfDrillFile(String path)
	{
		String drillFiles[] = getDrillFiles();

		for (int i = 0; i < drillFiles.length; ++i)
		{
			if (drillFiles[i].equalsIgnoreCase(path))
			{
				return i;
			}
		}

		return -1;
	}
	
	public void setDrillFiles(String drillFiles[])
	{
		setStrings("Wizard", "3DZDrillFiles", drillFiles);
	}
	
	public String[] getDrillFiles()
	{
		return getStrings("Wizard", "3DZDrillFiles");
	}
	
	/**
	 * Disposes and drops the matching entry, then deletes the copy in contentsDir. The
	 * 3DZDrillFiles list is not changed here.
	 */
	public void removeEntry(String fileName)
	{
		String localPath = getContentsDir() + fileName;

		DrillFile entry = findEntry(fileName);
		if (entry != null)
		{
			entry.dispose();
			entries.remove(entry);
		}
		
		File f = new File(localPath);
		
		f.delete();
	}

	/**
	 * Copies the file flat into contentsDir under its file name, so two sources with the same name
	 * share one local file. The new entry is added to entries but not to the 3DZDrillFiles list.
	 */
	public DrillFile addEntry(String path)
	{
		String fileName = StringUtil.getFileName(path);
		String localPath = getContentsDir() + fileName;
		
		StringUtil.copyFile(path, localPath);
		
		DrillFile entry = new DrillFile(localPath, getProductionDir());
		
		entries.add(entry);
		
		return entry;
	}

	public void clearEntries()
	{
		for (int i = 0; i < entries.size(); ++i)
		{
			getEntry(i).dispose();
		}
		
		entries.removeAllElements();
	}
	
	public String getProductionDir()
	{
		return productionDir;
	}

	public String getContentsDir()
	{
		return contentsDir;
	}
	
	public String[] listContents(String extension)
	{
		return StringUtil.listFiles(getContentsDir(), extension);
	}
	
	public String getSourcePath()
	{
		return sourcePath;
	}
	
	/**
	 * A new IniFile is made on every call, so edits on one instance reach disk only through its
	 * save, as writeCastList does.
	 */
	public IniFile getCastListIni()
	{
		String path = getContentsDir() + "masterCastList.ini";
		
		return new IniFile(path);
	}
	
	public long getStartingScriptId()
	{
		return getLong("Wizard", "StartingScriptID", System.currentTimeMillis());
	}

	public void setTitle(String title)
	{
		setString("Wizard", "Title", title.trim());
	}
	
	public String getTitle()
	{
		return getString("Wizard", "Title", "untitled");
	}

	public void setDescription(String text)
	{
		setString("Wizard", "Description", text.trim());
	}
	
	public String getDescription()
	{
		return getString("Wizard", "Description", "");
	}
	
	public boolean isLeaderBoard()
	{
		return getBoolean("Wizard", "LeaderBoard", true);
	}
	
	public boolean isPrinting()
	{
		return getBoolean("Wizard", "Printing", true);
	}
	
	@Override
	public String toString()
	{
		return getTitle();
	}
}
