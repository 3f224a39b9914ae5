package unnamed;

import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The program's log: the console, and isy-n800.log when nk8.xml's logSetting opens a writer.
 * With delayedWrite the lines are kept and written when the log is closed.
 */
public final class Log
{
	public static boolean consoleEnabled = true;
	public static PrintWriter writer = null;
	public static boolean delayedWrite = false;

	private static final ArrayList kept = new ArrayList();

	/**
	 * synchronized so lines from different threads don't interleave, and kept is not changed while
	 * close runs.
	 */
	public static synchronized void write(String msg)
	{
		if (consoleEnabled)
			System.out.println(msg);
		if (writer != null)
		{
			// Kept lines still reach the console at once; only the file waits.
			if (delayedWrite)
				kept.add(msg);
			else
			{
				writer.println(msg);
				writer.flush();
			}
		}
	}

	public static void log(String msg)
	{
		write(msg);
	}

	public static void info(String msg)
	{
		write(msg);
	}

	public static void debug(String msg)
	{
		write(msg);
	}

	public static synchronized void close()
	{
		if (writer == null)
			return;
		// Kept lines are written before closing. After this, lines go to the console only.
		for (int i = 0; i < kept.size(); i++)
			writer.println(kept.get(i));
		kept.clear();
		writer.close();
		writer = null;
	}
}
