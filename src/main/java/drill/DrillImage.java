/*
 * Holds one image file reference for a ProjectModel: a path, two short indexes, a validity flag,
 * the AWT image once it is loaded, and a jME TextureKey built from the path. A record is made from
 * a path and loaded at once, read from a stream, or copied. The owner does all string reading,
 * writing and sizing, and each write method has a matching size method. locate retries
 * loadFromPath across candidate directories until a load succeeds.
 */
package drill;

import util.StringUtil;
import model.ProjectModel;

import com.jme3.asset.TextureKey;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 *  Loads an image from disk and keeps a texture key
 *  for its path.
 */

public class DrillImage
{
	public static short TYPE_ONE   = 1;
	public static short TYPE_TWO   = 2;
	public static short TYPE_THREE = 3;
	public static short TYPE_FOUR  = 4;
	public static short TYPE_FIVE  = 5;
	public static short TYPE_SIX   = 6;
	public static short TYPE_SEVEN = 7;
	public static short TYPE_EIGHT = 8;
	public static short TYPE_NINE  = 9;
	public static short TYPE_TEN   = 10;
	
	ProjectModel owner;
	
	boolean valid = false;
	private String path  = null;
	private Image image = null;
	private short index = -1;
	private short subIndex = -1;
	
	// -- set when the image is loaded from path
	private TextureKey textureKey = null;
		
	DrillImage(ProjectModel owner)
	{
		this.owner = owner;
	}

	/**
	 * valid is set to true whatever loadFromPath returned, so getImage is the way to learn whether
	 * the image was loaded.
	 */
	public DrillImage(ProjectModel owner, short index, short subIndex, String path, Frame root)
	{
		this(owner);
		
		this.index = index;
		this.subIndex = subIndex;
		
		loadFromPath(path, root);

		valid = true;
	}
	
	DrillImage(ProjectModel owner, DataInputStream stream, int version) throws IOException
	{
		this(owner);
		
		path = owner.readString(stream);
		
		// A null or zero-length path leaves the record invalid, which matches what write stores
		// for an invalid image.
		if (path == null)
		{
			valid = false;
		}
		else if (path.length() == 0)
		{
			valid = false;
		}
		else
		{
			valid = true;
		}
		
		// Older stream versions store fewer indexes. Version 11 and later read index and subIndex,
		// versions 9 and 10 read index only, and older versions leave both at -1. For version 10,
		// index comes from the stream and subIndex stays -1.
		if (version >= 11)
		{
			index = stream.readShort();
			subIndex = stream.readShort();
		}
		else if (version >= 9)
		{
			index = stream.readShort();
		}
	}
	
	/**
	 * Release handles to reduce memory usage.
	 */
	public void dispose()
	{
		if (image != null)
		{
			image.flush();
		}
		image = null;
		// owner is cleared as well, so write, the size methods and locate, which all go through
		// owner, cannot be used after dispose.
		owner = null;
		textureKey = null;
	}	
	

	/**
	 * Two images match when both paths are null or their StringUtil.getFileName results are equal
	 * ignoring case, and both indexes are equal. The image and the texture key are not compared.
	 */
	public boolean sameAs(DrillImage test)
	{
		if (test == null) return false;

		if (path == null && test.path != null) return false;
		if (path != null && test.path == null) return false;
		if (path != null && test.path != null)
		{
			if (!StringUtil.getFileName(path).equalsIgnoreCase(StringUtil.getFileName(test.path))) return false;
		}
		
		if (index != test.index) return false;
		if (subIndex != test.subIndex) return false;
		
		return true;
	}

	public DrillImage copy()
	{
		DrillImage copy = new DrillImage(owner);
		
		copy.path = this.path; // NOTE: not copying image
		copy.index = this.index;
		copy.subIndex = this.subIndex;
		copy.valid = this.valid;
		
		return copy;
	}
	
	/**
	 * write, writeIndex and writeSubIndex each extend the one before, so the field order is path,
	 * index, subIndex, the same order the stream constructor reads.
	 */
	void write(DataOutputStream stream) throws IOException
	{
		owner.writeString(stream, valid ? path : null);
	}
	
	void writeIndex(DataOutputStream stream) throws IOException	
	{
		write(stream);
		stream.writeShort(index);
	}
	
	void writeSubIndex(DataOutputStream stream) throws IOException	
	{
		writeIndex(stream);
		stream.writeShort(subIndex);
	}

	int getSize()
	{
		return valid ? owner.getStringSize(path) : owner.getStringSize(null);
	}
	
	/**
	 * Each size mirrors its write method: the owner's string size plus two bytes per short. If
	 * getStringSize returns 10, getSizeWithIndex gives 12 and getSizeWithSubIndex gives 14.
	 */
	int getSizeWithIndex()
	{
		int size = valid ? owner.getStringSize(path) : owner.getStringSize(null);
		size += 2; // short
		
		return size;
	}
	
	int getSizeWithSubIndex()
	{
		int size = valid ? owner.getStringSize(path) : owner.getStringSize(null);
		size += 2; // short
		size += 2; // short
		
		return size;
	}
	
	/**
	 * True only when this record is valid, has a non-null path, and the given path ends with it,
	 * so a stored tex.png matches /a/b/tex.png.
	 */
	boolean matches(String path)
	{
		if (this.path != null)
		{
			return valid ? path.endsWith(this.path) : false;
		}
		
		return false;
	}
	
	void unload()
	{
		if (image != null)
		{
			image.flush();
		}
		image = null;
		
		valid = false;
	}
	
	/**
	 * Load the image from disk into memory.
	 */
	boolean loadImage(Frame root)
	{
		if (path == null) return false;
		
		// -- blow old one away first
		
		if (image != null)
		{
			image.flush();
		}
		
		image = null;

		// createImage starts the load without waiting; waitForID blocks until the image finishes
		// or fails, so on return image is either complete or null.
		MediaTracker tracker = new MediaTracker(root);
		
		image = root.getToolkit().createImage(path);

		tracker.addImage(image, 0);
		
		boolean success = true;
		
		try {
			tracker.waitForID(0);

			if (tracker.isErrorID(0)) success = false;
		} catch (Exception e) {
			success = false;
		}
		
		tracker.removeImage(image);
		
		if (!success)
		{
			image.flush();
			image = null;
		}
		
		// The key is built whenever path is non-null, even after a failed load. For a path whose
		// StringUtil.getPrefix is two backslashes, only the file name is used; other paths go
		// through StringUtil.getLocalPath.
		String keyPath;
		
		String uncPrefix = StringUtil.getPrefix(path);
		
		if (uncPrefix.equalsIgnoreCase("\\\\"))
		{
			keyPath = StringUtil.getFileName(path);  
		}
		else
		{
			keyPath = StringUtil.getLocalPath(path);
		}
		
		textureKey = new TextureKey(keyPath, false);
		
		return image != null;
	}

	boolean loadFromPath(String path, Frame root)
	{
		this.path = path;
		
		return loadImage(root);
	}
	
	/**
	 * Candidates are tried in order, and the first successful load keeps its path: the
	 * production's directory, the owner's document directory, the original path, five asset
	 * locations, the drill file's directory, then a search under the docs path of the Props
	 * location. Each candidate joins the file name taken from the original path.
	 */
	boolean locate(String production, String drillFile, Frame root)
	{
		String oldPath = this.path;

		String fileName = StringUtil.getFileName(this.path); 
	
		if (production != null)
		{
			String dir = StringUtil.getDirectory(production);
			
			if (loadFromPath(StringUtil.joinPath(dir, fileName), root)) return true;
		}
		
		if (owner.getDocument() != null && owner.getDocument().getPath() != null)
		{
			String dir = StringUtil.getDirectory(owner.getDocument().getPath());

			if (loadFromPath(StringUtil.joinPath(dir, fileName), root)) return true;
		}
		
		if (loadFromPath(oldPath, root)) return true;
	
		// -- try the configured asset directories
		
		if (loadFromPath(owner.getLocations().findFile("Props", fileName),		root)) return true;
		if (loadFromPath(owner.getLocations().findFile("PropModels", fileName),	root)) return true;
		if (loadFromPath(owner.getLocations().findFile("PropSolids", fileName),	root)) return true;
		if (loadFromPath(owner.getLocations().findFile("Fabrics", fileName),		root)) return true;		
		if (loadFromPath(owner.getLocations().findFile("FabricsUniforms", fileName),		root)) return true;	
	
		if (drillFile != null)
		{
			String dir = StringUtil.getDirectory(drillFile);
			
			if (loadFromPath(StringUtil.joinPath(dir, fileName), root)) return true;
		}
		
		if (owner.getLocations().getPath("Props") != null)
		{
			System.out.println("Docs Path:" + StringUtil.getDocsPath(owner.getLocations().getPath("Props")));
			
			File found = StringUtil.findFile(
					new File(StringUtil.getDocsPath(owner.getLocations().getPath("Props"))),
					fileName);
			if (found != null)
			{
				if (loadFromPath(found.getPath(), root)) return true;
			}
		}

		
		// Every failed attempt overwrote path, so it is put back before failure is reported.
		this.path = oldPath;
		
		return false;
	}
	
	/**
	 * The path to this file as specified in the document.
	 */
	public String getPath()
	{
		return path;
	}
	
	/**
	 * The file name (without the directory) of this file as specified in the
	 * document.
	 */
	public String getFileName()
	{
		return StringUtil.getFileName(path);
	}
	
	public short getIndex()
	{
		return index;
	}

	/**
	 * @param index the index to set
	 */
	public void setIndex(short index)
	{
		this.index = index;
	}

	/**
	 * The image loaded from the path, or null if it is not loaded.
	 */
	public Image getImage()
	{
		return image;
	}

	/**
	 * @return the subIndex
	 */
	public short getSubIndex()
	{
		return subIndex;
	}

	@Override
	public String toString()
	{
		return getFileName();
	}
	
	/**
	 * @return the textureKey
	 */
	public TextureKey getTextureKey()
	{
		return textureKey;
	}
}
