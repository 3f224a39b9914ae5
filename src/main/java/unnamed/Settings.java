/*
 * Holds global flags and timings as plain static fields that any thread reads or writes. Nothing
 * here guards them. Defaults hold until code elsewhere assigns them.
 */
package unnamed;

/**
 * Program-wide settings. Most are fixed here; IsyConfig sets the rest from nk8.xml.
 */
public final class Settings
{
	public static String VERSION = "1.0";

	// screen
	public static boolean useWindow = false;
	public static boolean showExit = false;
	public static boolean syncFolderUpdates = false;
	public static boolean debugMode = false;
	public static boolean animatedTransitions = true;
	public static boolean showParentWidgets = true;
	public static boolean windowPrefsEnabled = true;
	/**
	 * repaintTime="700" in nk8.xml is stored as 700.
	 */
	public static long repaintTime = 0L;

	// files
	public static boolean appHomeFixed = false;
	public static boolean logFlag = false;

	// nk8.xml
	public static boolean illuminationOn = true;
	/**
	 * illumination "0" clears all three flags, "1" keeps only illuminationOn, "2" clears only this
	 * one, and no attribute leaves all three true.
	 */
	public static boolean illuminationDim = true;
	public static boolean illuminationBright = true;
	public static boolean demoMode = false;
	/**
	 * mode "ip" gives 1 and "upnp" gives 0.
	 */
	public static int connectionMode = 0;
	/**
	 * screenSaverInActive="5" becomes 300000, so the attribute counts minutes.
	 */
	public static int screenSaverInactiveMs = -1;
	/**
	 * screenSaverDuration="30" becomes 30000, so seconds.
	 */
	public static int screenSaverDurationMs = -1;

	// start
	public static boolean screenActive = false;
	public static boolean skipLogin = false;
	public static boolean configLoaded = false;
	public static boolean showStatusOnStart = false;

	// controller
	public static int clientTimeout = 30000;
	public static int dimStep = 8;
	public static long dimIntervalMs = 250L;
	public static long fadeDelayMs = 500L;

	// camera and screen saver
	public static boolean streamEnabled = true;
	public static long slideIntervalMs = 10000L;
}
