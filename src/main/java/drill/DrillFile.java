package drill;

import util.StringUtil;

/**
 * One drill file of a production: its path in the unpacked contents and the
 * production's scratch folder.
 */
public class DrillFile
{
	private String path;
	private String productionDir;

	public DrillFile(String path, String productionDir)
	{
		this.path = path;
		this.productionDir = productionDir;
	}

	public String getPath()
	{
		return path;
	}

	/**
	 * Production.findEntry turns a .3dj path into its .3dz counterpart and removeEntry passes a
	 * bare file name, so only the file names without extension are compared, ignoring case.
	 */
	public boolean matches(String path)
	{
		// Null on either side never matches, so nothing matches after dispose.
		if (path == null || this.path == null) return false;

		return StringUtil.removeExtension(StringUtil.getFileName(path))
				.equalsIgnoreCase(StringUtil.removeExtension(StringUtil.getFileName(this.path)));
	}

	public void dispose()
	{
		path = null;
		productionDir = null;
	}
}
