/*
 * Stores window bounds and the home folder as properties in a file in the user's home. Each save
 * rewrites the whole file from memory.
 */
package unnamed;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The window's bounds and the home folder, kept in nk8-window.properties in the user's home.
 */
public final class WindowPrefs
{
	private static WindowPrefs instance = null;

	private final File file = new File(System.getProperty("user.home"), "nk8-window.properties");
	/**
	 * Every save writes all keys held here, so both appear in the file once both have been saved.
	 */
	private final Properties props = new Properties();

	public static synchronized WindowPrefs getInstance()
	{
		if (instance == null)
			instance = new WindowPrefs();
		return instance;
	}

	public final void saveBounds(Rectangle r) throws IOException
	{
		// Stored as "x,y,width,height", for example "10,20,800,480".
		props.setProperty("bounds", r.x + "," + r.y + "," + r.width + "," + r.height);
		store();
	}

	public final void saveHomeDir(File dir) throws IOException
	{
		// Null is stored as an empty string.
		props.setProperty("homeDir", dir == null ? "" : dir.getAbsolutePath());
		store();
	}

	private void store() throws IOException
	{
		// FileOutputStream replaces the file's contents each time.
		try (OutputStream out = new FileOutputStream(file))
		{
			props.store(out, "nk8 window");
		}
	}
}
