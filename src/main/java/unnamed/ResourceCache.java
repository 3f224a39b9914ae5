package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Cache of loaded resources. A /res/ file is read from the DynamicRes folder when it is there,
 * else from the classpath.
 */
public final class ResourceCache
{
	private static ResourceCache instance = null;

	/**
	 * get and put are synchronized on the cache; readBytes does not touch the map.
	 */
	private final HashMap cache = new HashMap();

	public static synchronized ResourceCache getInstance()
	{
		if (instance == null)
			instance = new ResourceCache();
		return instance;
	}

	public final synchronized Object get(String key)
	{
		return cache.get(key);
	}

	public final synchronized void put(String key, Object value)
	{
		cache.put(key, value);
	}

	/**
	 * @return the resource's bytes, or null when it is nowhere
	 */
	public final byte[] readBytes(String path)
	{
		try
		{
			// A file in the DynamicRes folder wins over the classpath copy of the same path, such
			// as /res/x.png.
			File dir = IsyConfig.findDynamicResDir();
			if (dir != null)
			{
				// A path starting with "/" still resolves under dir here.
				File f = new File(dir, path);
				if (f.isFile())
					return Files.readAllBytes(f.toPath());
			}
			try (InputStream in = ResourceCache.class.getResourceAsStream(path))
			{
				return in == null ? null : in.readAllBytes();
			}
		}
		catch (IOException e)
		{
			Log.log("Error reading " + path + " " + e.toString());
			return null;
		}
	}
}
