/*
 * Locates the license file and the nk8.xml configuration, then parses that XML into a tree of
 * device nodes attached to a Connection and pushes display, logging, time-zone and screen-saver
 * options into static Settings, Log and StringUtil fields. Both searches try the mounts
 * /media/mmc1 and /media/mmc2 first, then the appHome folder under the user's Documents, then the
 * working directory, and record the first readable hit in licenseFile or configFile. Callers get
 * the single instance from getInstance, which also fixes appHome, then set model and call
 * findConfig, openConfigReader and loadModel in that order. The mount that held the config
 * decides, through the static override flag, which mount getHomeDir returns later.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Reader;

public final class IsyConfig 
{
	/**
	 * The Connection that loadModel adds the built folder tree to and that every built node is
	 * created against; loadModel throws if it is still null.
	 */
	public Connection model = null;
	
	/**
	 * Copied straight from the uuid and isyhost attributes of the config root by loadModel.
	 */
	public String uuid = null;
	public String host = null;
	/**
	 * Credentials copied from the user and password attributes of the config root by loadModel.
	 */
	public String user;
	public String password;
	
	// discovered in the 'findLicense' method
	public File licenseFile = null;
	/**
	 * Set to the first readable nk8.xml that findConfig finds; openConfigReader opens it, so
	 * findConfig must run first.
	 */
	private File configFile = null;
	
	/**
	 * Created lazily by getInstance, which is also the only caller of initAppHome that sets
	 * appHome.
	 */
	private static IsyConfig instance = null;
	
	/**
	 * Absolute path of the interfaceGO folder chosen by initAppHome; both app-home searches look
	 * in it, and getHomeDir returns it when Settings.appHomeFixed is true.
	 */
	private static String appHome;
	/**
	 * True once the config was found on the second mount, false when found on the first;
	 * getHomeDir uses it to pick /media/mmc2 over /media/mmc1.
	 */
	private static boolean appHomeOverride = false;

    /**
     * Each memory helper returns the Runtime figure in bytes, or -1 if the call throws, so
     * callers must treat -1 as "unavailable" rather than as a size.
     */
    public static long maxMemory()
    {
        try
        {
            return Runtime.getRuntime().maxMemory();
        }
        catch( Exception e )
        {
            // ignored
        }
        return -1;
    }
    public static long totalMemory()
    {
        try
        {
            return Runtime.getRuntime().totalMemory();
        }
        catch( Exception e )
        {
            // ignored
        }
        return -1;
    }
    public static long freeMemory()
    {
        try
        {
            return Runtime.getRuntime().freeMemory();
        }
        catch( Exception e )
        {
            // ignored
        }
        return -1;
    }
    /**
     * getHomeDir can return null; File(File, String) then uses the child alone, so the result
     * becomes the relative path ssimages, resolved against the working directory.
     */
    public static File getImagesDir()
    {
        return new File(getHomeDir(), "ssimages");
    }
	
	/**
	 * Prefers <home>/Documents when it is an existing directory and otherwise uses <home>/My
	 * Documents without checking that it exists. mkdir does not create parents, so when My
	 * Documents is missing the interfaceGO folder is not created, yet appHome still points at it.
	 */
	private static void initAppHome()
	{
		// c:\\documents and settings\\<username>
		String home = System.getProperty("user.home");
		
		File f= new File(home);
			
		File doc = new File(f, "Documents");
		// if Documents exists, continue
		if (doc.exists() && doc.isDirectory())
		{
			// now add the the 'interfaceGO' folder
			File m = new File(doc, "interfaceGO");
			
			// if it does not exist, create it
			if (!m.exists())
				m.mkdir();
			
			appHome = m.getAbsolutePath();
		}
		else
		{
			doc = new File(f, "My Documents");
			
			// now add the the 'interfaceGO' folder
			File m = new File(doc, "interfaceGO");
			
			// if it does not exist, create it
			if (!m.exists())
				m.mkdir();
			
			appHome = m.getAbsolutePath();
		}
		
	}
	
	/**
	 * Only type 3 counts as unknown, so a missing os.name, which gives -1, reports as known here.
	 */
	public static boolean isKnownOs()
	{
		if (IsyConfig.getOsType() == 3)
			return false;
		else
			return true;
	}
	
	/**
	 * True only for type 3; a -1 result returns false here as well.
	 */
	public static boolean isUnknownOs()
	{
		if (IsyConfig.getOsType() == 3)
			return true;
		else
			return false;
	}
	
	/**
	 * return the os-type.  If -1, then the os name is not available.
	 */
	public static int getOsType()
	{
		// Matching is a case-insensitive substring test in a fixed order: a name containing
		// windows gives 1; mac, apple or osx gives 2; anything else 3. For example "Mac OS X"
		// contains mac and yields 2, while "Linux" yields 3.
		String osName = System.getProperty("os.name");
		
		if (osName != null)
		{
			if (osName.trim().toLowerCase().indexOf("windows") > -1)
				return 1;
			else if (osName.trim().toLowerCase().indexOf("mac") > -1)
				return 2;
			else if (osName.trim().toLowerCase().indexOf("apple") > -1)
				return 2;
			else if (osName.trim().toLowerCase().indexOf("osx") > -1)
				return 2;
			else
				return 3; // unknown	
		}
		
		return -1;
	}
	
	/**
	 * The marker file nk8.accept in the home directory records acceptance and createAcceptFile
	 * makes it; when getHomeDir is null both resolve nk8.accept against the working directory.
	 */
	public static boolean hasAcceptFile()
	{
		File f = new File(getHomeDir(), "nk8.accept");
		if (f.exists())
			return true;
		else
			return false;
	}
	
	public static void createAcceptFile()
	{
		try
		{
			File f = new File(getHomeDir(), "nk8.accept");
			// createNewFile returns false without changing anything when the file already exists,
			// so repeated calls just return; I/O errors are only logged.
			f.createNewFile();
		}
		catch (Exception e)
		{
			Log.write("Error creating accept file. "+e.toString());
		}
	}
	
	/**
	 * The first call creates the instance and runs initAppHome, which may create a folder on disk;
	 * later calls return the same object.
	 */
	public static IsyConfig getInstance()
	{
		if (instance == null)
		{
			instance = new IsyConfig();
			IsyConfig.initAppHome();
		}
		
		return instance;
	}
	
	private IsyConfig()
	{
		
	}
	
	/**
	 * Each search assigns licenseFile only on success and swallows its own errors, so the check
	 * after each step decides whether to stop, and the FileNotFoundException at the end is the
	 * only failure a caller sees.
	 */
	public final void findLicense() throws FileNotFoundException 
	{				
		Log.write("-----------------------");
		Log.write("Searching for license.lic");
		Log.write("-----------------------");
		
		// look on removable memory first ...
		searchRemovableForLicense();		
		if (isReadableFile(licenseFile))
			return;
				
		// ... then in the app home directory
		searchAppHomeForLicense();
		if (isReadableFile(licenseFile))
			return;
		
		// ... look in current directory
		searchCurrentDirForLicense();
		if (isReadableFile(licenseFile))
			return;

		//  if we make it here we are out of places to look
		throw new FileNotFoundException("Can't find license.lic in " +
			"any known locations.");
	}	
	
	/**
	 * The removable step also sets the app-home override flag, so calling this before getHomeDir
	 * changes which mount getHomeDir returns.
	 */
	public final void findConfig() throws FileNotFoundException 
	{				
		Log.write("-----------------------");
		Log.write("Searching for nk8.xml");
		Log.write("-----------------------");
		
		// look on removable memory first ...
		searchRemovableForConfig();
		if (isReadableFile(configFile))
			return;
		
		// ... then in the app home directory
		searchAppHomeForConfig();
		if (isReadableFile(configFile))
			return;
		
		// ... look in current directory
		searchCurrentDirForConfig();
		if (isReadableFile(configFile))
			return;
		
		//  if we make it here we are out of places to look
		throw new FileNotFoundException("Can't find nk8.xml in " +
			"any known locations.");
	}
	
	/**
	 * Looks for nk8.xml directly inside appHome; a missing or unreadable folder is skipped and
	 * configFile is left as it was.
	 */
	private void searchAppHomeForConfig()
	{
		Log.write("Checking AppHome directory");
		try
		{
			File f = new File(appHome);				
				
			if (f.isDirectory() && f.canRead())
			{
				Log.write("Found user.dir "+f.getAbsolutePath());
				File configFile = findConfigFile(f);
				if (isReadableFile(configFile))
				{
					Log.write("Found "+configFile.getAbsolutePath());
					
					this.configFile = configFile;
					return;
				}
				else 
					Log.write("not found");
			}
		}		
		catch (Exception e)
		{
			Log.write("Error "+e.toString());
		}
	}
	
	/**
	 * Same check against the JVM working directory taken from user.dir.
	 */
	private void searchCurrentDirForConfig()
	{
		Log.write("Checking current directory");
		try
		{
			File f = new File(System.getProperty("user.dir"));				
				
			if (f.isDirectory() && f.canRead())
			{
				Log.write("Found user.dir "+f.getAbsolutePath());
				File configFile = findConfigFile(f);
				if (isReadableFile(configFile))
				{
					Log.write("Found "+configFile.getAbsolutePath());
					
					this.configFile = configFile;
					return;
				}
				else 
					Log.write("not found");
			}
		}		
		catch (Exception e)
		{
			Log.write("Error "+e.toString());
		}
	}
	
	/**
	 * With Settings.appHomeFixed set, the result is the appHome folder. Otherwise a readable mount
	 * wins, mmc1 normally and mmc2 when the config was found there; with no mount it falls back to
	 * the working directory, and returns null if that cannot be read or an exception occurs.
	 */
	public static File getHomeDir() 
	{
		if (!Settings.appHomeFixed)
		{
			try
			{
				File rootDir = null;
		
				// getMediaMount already returns null for a missing or unreadable mount, so the
				// null check below covers both cases.
				if (!IsyConfig.isAppHomeOverride())
					rootDir = IsyConfig.getMediaMount(1);
				else
					rootDir = IsyConfig.getMediaMount(2);
		
				// check for a mounted removable drive
				if( rootDir != null && rootDir.isDirectory() && rootDir.canRead() )
				{
					return rootDir;
				}
		
				// the current directory
				File f = new File(System.getProperty("user.dir"));
		
				// check to see if it's a valid file
				if (f.isDirectory() && f.canRead())
				{
					return f;
				}
				// weird, we can't read the current directory
				else
				{
					return null;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}
		else
		{
			return new File(appHome);
		}
	}
	
	/**
	 * Returns the first DynamicRes folder that is a readable directory, else null. The second
	 * mount is tried only when /media/mmc1/DynamicRes does not exist at all; if it exists but is
	 * unreadable or a plain file, the search goes straight to <user.dir>/DynamicRes.
	 */
	public static File findDynamicResDir()
	{
		Log.write("Checking for removable drive");
		try
		{
			// Check in mmc1 then in mmc2, first one found is used
			File f1 = new File("/media/mmc1", "DynamicRes");
			if (f1.exists())
			{
				if (f1.isDirectory())
				{
					if ( f1.canRead() )
					{
						// we found the DynamicRes directory
						return f1;
					}
					else
						Log.write("/media/mmc1 not readable.");
				}
				else
					Log.write("/media/mmc1 not found.");
			}
			else if (!f1.exists())
			{
				f1 = new File("/media/mmc2", "DynamicRes");
				if (f1.exists())
				{
					if( !f1.isDirectory() )
						Log.write("/media/mmc1 not found.");
					else if (f1.canRead())
						return f1;
					else
						Log.write("/media/mmc1 not readable.");
				}
			}
		}
		catch (Exception e)
		{
			Log.write("Error "+e.toString());
		}
		
		// Reached when neither mount gave a usable folder, including after a caught exception.
		File f1 = new File(System.getProperty("user.dir"), "DynamicRes");        					
		if (	f1.isDirectory() && f1.canRead() )
		{
			return f1;
		}
		
		
		return null;        				
	}
	
	/**
	 * License counterpart of searchAppHomeForConfig: checks appHome/license.lic and leaves
	 * licenseFile untouched on failure.
	 */
	private void searchAppHomeForLicense()
	{
		Log.write("Checking AppHome directory");
		try
		{
			File f = new File(appHome);				
				
			if (f.isDirectory() && f.canRead())
			{
				Log.write("Found user.dir "+f.getAbsolutePath());
				File licenseFile = findLicenseFile(f);
				if (isReadableFile(licenseFile))
				{
					Log.write("Found "+licenseFile.getAbsolutePath());
					
					this.licenseFile = licenseFile;
					return;
				}
				else 
					Log.write("not found");
			}
		}		
		catch (Exception e)
		{
			Log.write("Error "+e.toString());
		}
	}
	
	/**
	 * Checks for license.lic in the working directory.
	 */
	private void searchCurrentDirForLicense()
	{
		Log.write("Checking current directory");
		try
		{
			File f = new File(System.getProperty("user.dir"));				
				
			if (f.isDirectory() && f.canRead())
			{
				Log.write("Found user.dir "+f.getAbsolutePath());
				File licenseFile = findLicenseFile(f);
				if (isReadableFile(licenseFile))
				{
					Log.write("Found "+licenseFile.getAbsolutePath());
					
					this.licenseFile = licenseFile;
					return;
				}
				else 
					Log.write("not found");
			}
		}		
		catch (Exception e)
		{
			Log.write("Error "+e.toString());
		}
	}
	
	/**
	 * Checks both mounts in turn without returning after the first, so when both hold a readable
	 * license.lic, the one on /media/mmc2 is the value left in licenseFile.
	 */
	private void searchRemovableForLicense()
	{
		Log.write("Checking for removable drive");
		try
		{
			File f1 = getMediaMount(1);		               
			
			if(f1 != null){
				// we found the mount directory, look for the license in it
				if (	f1.isDirectory())
				{
					if (f1.canRead())
					{
						Log.write("Found removable drive "+f1.getAbsolutePath());
					
					
						File licenseFile = findLicenseFile(f1);	        			
						if (isReadableFile(licenseFile))
						{
							Log.write("Found "+licenseFile.getAbsolutePath());
							
							this.licenseFile = licenseFile;
						}
						else 
							Log.write("not found");
					}
					else
						Log.write("drive 1 note read.");
				}
				else
					Log.write("drive 1 note read.");
			}
			
			File f2 = getMediaMount(2);
			
			// With no second mount there is nothing more to check, and a license found on the
			// first mount stays in place.
			if(f2 == null)
			{
				return;
			}
			
			// we found the mount directory, look for the license in it
			if ( f2.isDirectory() )
			{
				if (f2.canRead())
				{
					Log.write("Found removable drive "+f2.getAbsolutePath());
				
				
					File licenseFile = findLicenseFile(f2);	        			
					if (isReadableFile(licenseFile))
					{
						Log.write("Found "+licenseFile.getAbsolutePath());
						
						this.licenseFile = licenseFile;		        			
					}
					else 
						Log.write("not found");
				}
				else
					Log.write("drive 2 note read.");
			}
			else
				Log.write("drive 2 note read.");
		}
		catch (Exception e)
		{
			Log.write("Error "+e.toString());
		}
	}

	/**
	 * Maps 1 to /media/mmc1 and 2 to /media/mmc2, returning the path only if it exists and is
	 * readable; any other number gives null. It does not test for a directory, so callers do.
	 */
	private static File getMediaMount(int mediaNumber)
	{
		if(mediaNumber == 1)
		{
			File f1 = new File("/media/mmc1");
			if(f1.exists() && f1.canRead())
				return f1;
			else
				return null;
		}
		else if(mediaNumber == 2)
		{
			File f1 = new File("/media/mmc2");
			if(f1.exists() && f1.canRead())
				return f1;
			else
				return null;
		}
		
		return null;
	}	
	
	/**
	 * A hit on the first mount returns at once, unlike the license search, so the second mount is
	 * checked only when the first has no readable nk8.xml.
	 */
	private void searchRemovableForConfig()
	{
		Log.write("Checking for removable drive");
		try
		{
			File f1 = getMediaMount(1);
			
			if(f1 != null) 
			{
				// we found the mount directory, look for the config in it
				if (	f1.isDirectory())
				{
					if (f1.canRead())
					{
						Log.write("Found removable drive "+f1.getAbsolutePath());
											
						File configFile = findConfigFile(f1);	        			
						if (isReadableFile(configFile))
						{
							Log.write("Found "+configFile.getAbsolutePath());
							
							this.configFile = configFile;
							// Records that the first mount held the config so that getHomeDir
							// later returns that same mount.
							setAppHomeOverride(false);
							return;
						}
						else 
							Log.write("not found");
					}
					else
						Log.write("drive 1 note read.");
				}
				else
					Log.write("drive 1 note read.");
			}
			
			File f2 = getMediaMount(2);
			
			if(f2 == null)
			{
				return;
			}
			
			// we found the mount directory, look for the config in it
			if ( f2.isDirectory() )
			{
				if (f2.canRead())
				{
					Log.write("Found removable drive "+f2.getAbsolutePath());				
				
					File configFile = findConfigFile(f2);	        			
					if (isReadableFile(configFile))
					{
						Log.write("Found "+configFile.getAbsolutePath());
						
						this.configFile = configFile;
						// Marks the second mount as the one getHomeDir should return.
						setAppHomeOverride(true);
					}
					else 
						Log.write("not found");
				}
				else
					Log.write("drive 2 note read.");
			}
			else
				Log.write("drive 2 note read.");
		}
		catch (Exception e)
		{
			Log.write("Error "+e.toString());
		}
	}
	
	
	
	/**
	 * True only for a non-null path naming an existing regular file the process can read;
	 * directories fail isFile.
	 */
	private static boolean isReadableFile(File f)
	{
		//.. check for null
		if((f != null) && f.isFile() && f.canRead() )
		{
			return true;
		}
		else
		{
			return false;
		}	
	}

	/**
	 * Returns <f>/license.lic when it is a readable regular file, otherwise logs the full path
	 * tried and returns null; errors also give null.
	 */
	private static File findLicenseFile(File f)
	{
		Log.write("Attempting to read license.lic");
		try
		{
			// the license file should be at the chosen path
			File licenseFile = new File(f, "license.lic");
			
			if ( licenseFile.isFile() && licenseFile.canRead() )
			{
				return licenseFile;
			}
			else
			{
				Log.write("license.lic is not accessible. path="+licenseFile.getAbsolutePath());
				return null;
			}
		}
		catch (Exception e)
		{
			Log.write("Error "+e.toString());
		}
		
		return null;
	}		

	/**
	 * Same lookup as findLicenseFile, for nk8.xml.
	 */
	private static File findConfigFile(File f)
	{
		Log.write("Attempting to read nk8.xml");
		try
		{
			// the config file should be at the chosen path
			File configFile = new File(f, "nk8.xml");
			
			if ( configFile.isFile() && configFile.canRead() )
			{
				return configFile;
			}
			else
			{
				Log.write("nk8.xml is not accessible. path="+configFile.getAbsolutePath());
				return null;
			}
		}
		catch (Exception e)
		{
			Log.write("Error "+e.toString());
		}
		
		return null;
	}
	
	// opens a reader on the config file found by findConfig
	public final Reader openConfigReader() throws FileNotFoundException 
	{
		// configFile stays null until findConfig succeeds, so this call must follow it.
		return new FileReader(configFile);
	}
	
	// creates a model based on information in the config-file
	public final void loadModel(Reader r) throws Exception
	{
		// make sure we have all been initialized properly
		if (model == null )
			throw new Exception("IsyModel is null, it must first be set before loading");
		// parse the configuration-file
		Log.write("Creating model, parsing XML...");
		// The whole document is parsed up front; the root element's attributes hold the global
		// settings read below, and Folder elements are later looked up by id through ElementUtil.
		XmlElement appsEl = new XmlElement();
		appsEl.parse(r);
		Log.write("XML parsed OKAY.");
		
		// Maps illumination to three flags: 0 turns all off; 1 sets on only; 2 sets on and bright;
		// 3, a missing attribute or any other value sets on, dim and bright.
		String illuminationMode=appsEl.getAttribute("illumination");
		if(illuminationMode!=null && illuminationMode.equals("0"))
		{
			Settings.illuminationOn=false;
			Settings.illuminationDim=false;
			Settings.illuminationBright=false;
		}
		else if(illuminationMode!=null && illuminationMode.equals("1"))
		{	
			Settings.illuminationOn=true;
			Settings.illuminationDim=false;
			Settings.illuminationBright=false;
		}
		else if(illuminationMode!=null && illuminationMode.equals("2"))
		{	
			Settings.illuminationOn=true;
			Settings.illuminationDim=false;
			Settings.illuminationBright=true;
		}
		else if(illuminationMode!=null && illuminationMode.equals("3"))
		{	
			Settings.illuminationOn=true;
			Settings.illuminationDim=true;
			Settings.illuminationBright=true;
		}
		else
		{
			Settings.illuminationOn=true;
			Settings.illuminationDim=true;
			Settings.illuminationBright=true;
		}
		
		// Null, empty or 0 keeps console logging. 2 opens isy-n800.log in the home directory for
		// immediate writes; 3 and 4 open the same file with delayedWrite. Any other value disables
		// the console without opening a file.
		String value=appsEl.getAttribute("logSetting");

		//default to SYSO
		if( value == null || value.equals("") || value.equals("0") )
		{
			Log.consoleEnabled=true;
		}
		else
		{
			Log.consoleEnabled = false;
			if(value != null && value.equals("2"))
			{				
				Log.write("Configuring Log for Realtime-Write");

				File h;
				try {
					h = getHomeDir();
					if(h != null)
					{
						File logFile = new File(h, "isy-n800.log");
                        // FileWriter without the append flag truncates an existing isy-n800.log on
                        // every load.
                        Log.writer = new PrintWriter(new FileWriter(logFile));
					}
				} catch (Exception e) {
					// ignored
					Log.write("Couldn't process log setting");
				}
			}
			else if(value != null && 
					(value.equals("3") ||
					value.equals("4"))
				)
			{
				Log.write("Configuring Log for Delayed-Write");

				File h;
				try {
					h = getHomeDir();
					if(h != null)
					{
						File logFile = new File(h, "isy-n800.log");
                        Log.writer = new PrintWriter(new FileWriter(logFile));
						Log.delayedWrite = true;
					}
				} catch (Exception e) {
					// ignored
					Log.write("Couldn't process log setting");
				}
				
				
				// 3 clears Settings.logFlag and 4 sets it; this runs even when opening the file
				// failed, since the check sits outside the try.
				if(value.equals("3"))
				{
					Settings.logFlag = false;
				}
				else
				{
					Settings.logFlag = true;
				}
			}
		}
		
		// Only the emptiness test trims, so a value with surrounding spaces is stored with those
		// spaces.
		value=appsEl.getAttribute("timeZoneOffset");
		if(value != null && !value.trim().equals(""))
		{			
			StringUtil.overrideOffset = value;

			Log.write("DATE: using configuration offset "+StringUtil.overrideOffset);
		}
		else
		{			
			// Clear out overrides from previous runs
			StringUtil.overrideOffset = null;
			Log.write("DATE: no override");			
		}
		
		// Only true or yes, in any letter case, set Settings.showExit; any other value, a blank
		// one or none leaves it false.
		value=appsEl.getAttribute("showExit");
		if(value != null && !value.trim().equals(""))
		{			
			if(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes"))
			{
				Settings.showExit = true;				
			}
			else
			{
				Settings.showExit = false;				
			}			
		}
		else
		{			
			Settings.showExit = false;			
		}
		
		// Check and then set the application mode
		//
		value=appsEl.getAttribute("mode");
		Log.write("APP WILL RUN UNDER MODE="+value);

		// An unrecognised mode, or none, leaves demoMode and connectionMode at their current
		// values; demo does not touch connectionMode.
		if( value != null && !value.equals("") )
		{
			// We support: demo, upnp, ip modes
			if(value.equals("demo"))
			{
				Settings.demoMode=true;				
			}
			else if(value.equals("upnp"))
			{
				Settings.connectionMode=0; // upnp
			}
			else if(value.equals("ip"))
			{
				Settings.connectionMode=1; // direct ip
			}
		}		
						
		// Get the host and uuid to connect to
		this.uuid = appsEl.getAttribute("uuid");
		
		// get the 'host' attribute, the host/ip-address of the ISY controller
		this.host = appsEl.getAttribute("isyhost");
				
		// Long.parseLong throws NumberFormatException on a non-numeric value, which propagates out
		// of loadModel and stops the load.
		value=appsEl.getAttribute("repaintTime");
		if(value != null && !value.trim().equals(""))
		{			
			Settings.repaintTime=Long.parseLong(value);

			Log.write("ISYConfig:: repaint-time="+value);
		}		
			
		value=appsEl.getAttribute("repaintForced");
		if(value != null && !value.trim().equals(""))
		{			
			// parsed but not applied
			Boolean.parseBoolean(value);

			Log.write("ISYConfig:: repaint-forced="+value);
		}
		
		// A non-numeric value throws here as well and ends the load, although the number is not
		// kept.
		value=appsEl.getAttribute("isySleepTime");
		if(value != null && !value.trim().equals(""))
		{			
			// parsed but not applied
			Long.parseLong(value);

			Log.write("ISYConfig:: isy-sleep-time="+value);
		}
				
		
		// missing information
		if ((host == null || host.trim().equals(""))
				&& Settings.connectionMode == 1)
			Log.write("Error missing host information, this is need for direct-ip connections");
		
		// configures ScreenSaver-AutoOnMinutes/Minutes
		int screenSaverInactiveMs = -1;
		// Minutes to milliseconds: "5" gives 5 * 60000 = 300000. A missing attribute leaves -1; an
		// unparseable one keeps -1 before the multiply and so stores -60000.
		String screenSaverInactiveString = appsEl.getAttribute("screenSaverInActive");
		if (screenSaverInactiveString != null) {
			try {
				screenSaverInactiveMs = Integer.parseInt(appsEl.getAttribute("screenSaverInActive"));
			} catch(Exception ex) {}
			screenSaverInactiveMs *= 1000 * 60;
		}
		Settings.screenSaverInactiveMs = screenSaverInactiveMs;
		int screenSaverDurationMs = -1;
		// Seconds to milliseconds: "30" gives 30000; a missing attribute stays -1, an unparseable
		// one becomes -1000.
		String screenSaverDurationString = appsEl.getAttribute("screenSaverDuration");
		
		if (screenSaverDurationString != null) {
			try {
				screenSaverDurationMs = Integer.parseInt(appsEl.getAttribute("screenSaverDuration"));
			} catch(Exception ex) {}						
			screenSaverDurationMs *= 1000;
		}
		Settings.screenSaverDurationMs = screenSaverDurationMs;
		
		// get the user & password (if one is available) from our configuration
		this.user = appsEl.getAttribute("user");
		this.password = appsEl.getAttribute("password");
		
		// get the default-folder from nk8.xml (specified by 'defaultFolderId')
		String defaultFolderId = StringUtil.decode(appsEl.getAttribute("defaultFolderId"));
		// defaultFolderId is decoded before it is matched against Folder id attributes; no match
		// aborts the load with an exception.
		XmlElement defaultFolderEl = ElementUtil.findElement(appsEl, "Folder", "id", defaultFolderId);
		if (defaultFolderEl == null)
			throw new Exception("Can't find default folder id='"+defaultFolderId+"'");
		
		// create the DeviceNodes that represent a tree of folders
		// and widgets
		Log.write("BUILDING MODEL");
		// The default folder becomes the root node, and Folder widgets inside it pull in their
		// referenced folders recursively through buildWidget.
		DeviceNode root = buildFolderModel(appsEl, defaultFolderEl);
		model.addNode(root);
		// Only root children of type 0, the Folder widgets, are initialized, and this loop does
		// not itself visit deeper levels.
		if(Settings.illuminationOn==true)
		{
			for (int i = 0; i < root.children.size(); i++) {
				// initialize the child folders
				if ( ((DeviceNode)root.children.get(i)).type == 0 )
					((DeviceNode)root.children.get(i)).initialize();
			}	
		}		
		Log.write("MODEL COMPLETE");
	}
	
	/**
	 * Builds a type 0 node for a Folder element with one child per Widget child element, in
	 * document order. Type 8 widgets become the model's statusNode and type 10 meters are routed
	 * by function, so a later widget of the same kind replaces an earlier one; an unknown meter
	 * function throws and aborts the whole load.
	 */
	private DeviceNode buildFolderModel(XmlElement appsEl, XmlElement folderEl) throws Exception 
	{
		Log.write("MODEL-CREATION creating-folder "+folderEl.tagName+" "+
				folderEl.getAttribute("id"));
		
		DeviceNode folder = new DeviceNode(model, 0);
		folder.label = StringUtil.decode(folderEl.getAttribute("label"));		
		folder.icon = DeviceNode.parseIcon(folderEl.getAttribute("icon"));
		
		// widgetMax is kept as the raw string and only when non-blank.
		String str = folderEl.getAttribute("widgetMax");
		if (str != null && str.trim().length() > 0 )
			folder.properties.put("widgetMax", str);
		
		// go through the <Widget>'s for this folder
		XmlElement[] widgetEls = ElementUtil.findChildren(folderEl, "Widget");		
		
		for (int i = 0; i < widgetEls.length; i++) 
		{
			DeviceNode widget = buildWidget(appsEl, widgetEls[i]);
			
			// decode the address like the labels
			widget.address=StringUtil.decode(widget.address);
			
			folder.addChild(widget);
			
			// set some of the special widgets
			if (widget.type == 8 )
				widget.model.statusNode = widget;
			else if (widget.type == 10)
			{
				if (widget.function.equals("electricity"))
					widget.model.electricityMeter = widget;
				else if (widget.function.equals("gas"))
					widget.model.gasMeter = widget;
				else if (widget.function.equals("oil"))
					widget.model.oilMeter = widget;
				else if (widget.function.equals("water"))
					widget.model.waterMeter = widget;
				else
					throw new Exception("meter type not recognized "+widget.function);					
			}							
		}
		return folder;
	}
	
	/**
	 * Maps the case-sensitive type attribute to a node class and type code: Folder 0, Relay 1,
	 * Dimmer 2, Thermostat 3, Command 4, Blank 5, IO 6, Security 8, Camera 9, Meter 10; any other
	 * value throws.
	 */
	private DeviceNode buildWidget(XmlElement appsEl, XmlElement widgetEl) throws Exception 
	{
		Log.write("MODEL-CREATION creating-widget "+widgetEl.tagName +" "+
					StringUtil.decode(widgetEl.getAttribute("label"))+" " +
					"type="+widgetEl.getAttribute("type"));
		
		DeviceNode widget = null;
		DeviceNode childFolder;
		XmlElement refEl;
		
		String type = widgetEl.getAttribute("type");
		String str;
		
		// you can 'disable' a device, so that when it is clicked on
		// nothing happens
		str = widgetEl.getAttribute("notClickable");
		// A blank or missing notClickable is stored as false; trackStatus below defaults to true
		// the same way.
		if ( str == null || str.trim().length() == 0 )
			str = "false";
		String notClickable = str;
		
		// track status unless the config says otherwise
		str = widgetEl.getAttribute("trackStatus");
		if ( str == null || str.trim().length() == 0 )
			str = "true";
		String trackStatus = str;
		
		// A Folder widget wraps a single child, the folder built from the Folder element named by
		// refId, so one folder referenced from several widgets is built afresh under each.
		if (type.equals("Folder"))
		{
			// this is a special case, folders require FolderReferences
			// - free floating folders are not allowed
			widget = new DeviceNode(model, 0);
			widget.label = StringUtil.decode(widgetEl.getAttribute("label"));			
			widget.icon = DeviceNode.parseIcon(widgetEl.getAttribute("icon"));
			
			// go find the referenced folder for this folder-reference
			// - this will construct the widgets/folders that belong to
			// 	 this reference
			str = widgetEl.getAttribute("refId");
			
			if (str == null || str.trim().equals("") )
			{
				throw new Exception("Widget of type: folder, must have a " +
						"refId attribute");
			}
				
			refEl = ElementUtil.findElement(appsEl, "Folder", "id", str);
			if ( refEl == null )
			{
				throw new Exception("Can't find reference Folder with id='"+
							str+"'");
			}
			
			// Re-enters buildFolderModel, which calls back here for each widget of the referenced
			// folder.
			childFolder=buildFolderModel(appsEl, refEl);
			widget.addChild(childFolder);
			
			return widget;
		}
		
		if (type.equals("Meter"))
		{
			widget = new MeterReading(model, 10);
			
			widget.label = StringUtil.decode(widgetEl.getAttribute("label"));					
			widget.address = widgetEl.getAttribute("udAddress");
			widget.function = widgetEl.getAttribute("function");
			widget.properties.put("notClickable", notClickable);
			widget.properties.put("trackStatus", trackStatus);
			
			// Meter, Relay, Dimmer and Security store onIcon only when it is non-blank; IO alone
			// fills in default.
			if(hasAttribute("onIcon", widgetEl))
			{					
				String onIcon = widgetEl.getAttribute("onIcon","default");
				widget.properties.put("onIcon", onIcon);
			}
			
			return widget;
		}
		else if (type.equals("Relay"))
		{
			widget = new SceneNode(model, 1);
			widget.label = StringUtil.decode(widgetEl.getAttribute("label"));
			widget.address = widgetEl.getAttribute("udAddress");
			widget.function = widgetEl.getAttribute("function");	
			widget.properties.put("notClickable", notClickable);
			widget.properties.put("trackStatus", trackStatus);
			
			// Any non-blank sceneKeyAddress replaces the function attribute with group; the
			// address itself is still stored below.
			if(hasAttribute("sceneKeyAddress", widgetEl))
			{				
				widget.function = "group";					
			}
			
			if(hasAttribute("onIcon", widgetEl))
			{					
				String onIcon = widgetEl.getAttribute("onIcon","default");
				widget.properties.put("onIcon", onIcon);					
			}
			
			widget.sceneKeyAddress = widgetEl.getAttribute("sceneKeyAddress");					
							
			return widget;
		}
		else if (type.equals("IO"))
		{
			widget = new SceneNode(model, 6);
			widget.label = StringUtil.decode(widgetEl.getAttribute("label"));
			widget.address = widgetEl.getAttribute("udAddress");
			widget.function = widgetEl.getAttribute("function");	
			widget.properties.put("notClickable", notClickable);
			widget.properties.put("trackStatus", trackStatus);
			
			if(hasAttribute("sceneKeyAddress", widgetEl))
			{				
				widget.function = "group";					
			}
			
			// IO is the only type that always gets an onIcon property, falling back to default.
			if(hasAttribute("onIcon", widgetEl))
			{					
				String onIcon = widgetEl.getAttribute("onIcon","default");
				widget.properties.put("onIcon", onIcon);					
			}
			else
				widget.properties.put("onIcon", "default");
			
			widget.sceneKeyAddress = widgetEl.getAttribute("sceneKeyAddress");					
							
			return widget;
		}
		else if (type.equals("Dimmer"))
		{
			widget = new DimmableNode(model, 2);
			widget.label = StringUtil.decode(widgetEl.getAttribute("label"));
			widget.address = widgetEl.getAttribute("udAddress");
			widget.function = widgetEl.getAttribute("function");
			widget.properties.put("notClickable", notClickable);
			widget.properties.put("trackStatus", trackStatus);
			
			if(hasAttribute("sceneKeyAddress", widgetEl))
			{				
				widget.function = "group";					
			}
			
			if(hasAttribute("onIcon", widgetEl))
			{					
				String onIcon = widgetEl.getAttribute("onIcon","default");
				widget.properties.put("onIcon", onIcon);					
			}
			
			widget.sceneKeyAddress = widgetEl.getAttribute("sceneKeyAddress");					
							
			return widget;
		}
		else if (type.equals("Security"))
		{
			widget = new AlarmModeNode(model, 8);
			widget.label = StringUtil.decode(widgetEl.getAttribute("label"));
			widget.address = widgetEl.getAttribute("udAddress");
			widget.properties.put("notClickable", notClickable);
			widget.properties.put("trackStatus", trackStatus);
			
			
			if(hasAttribute("onIcon", widgetEl))
			{					
				String onIcon = widgetEl.getAttribute("onIcon","default");
				widget.properties.put("onIcon", onIcon);					
			}

			return widget;
		}
		else if ( type.equals("Thermostat"))
		{
			// Thermostat and Camera record notClickable but no trackStatus; Command and Blank
			// record neither.
			widget = new ThermostatNode(model, 3);
			widget.label = StringUtil.decode(widgetEl.getAttribute("label"));
			widget.address = widgetEl.getAttribute("udAddress");
			widget.sceneKeyAddress = widgetEl.getAttribute("sceneKeyAddress");
			widget.properties.put("notClickable", notClickable);
							
			return widget;
		}
		else if ( type.equals("Camera"))
		{
			widget = new CameraNode(model, 9);
			widget.label = StringUtil.decode(widgetEl.getAttribute("label"));
			widget.address = widgetEl.getAttribute("udAddress");
			widget.sceneKeyAddress = widgetEl.getAttribute("sceneKeyAddress");
			widget.properties.put("notClickable", notClickable);
			
			// streamURL is stored after StringUtil.encode, while labels go through decode.
			str = widgetEl.getAttribute("streamURL");
			if ( str != null && str.trim().length() > 0)
				widget.properties.put("streamURL", StringUtil.encode(str));
			
			// forceStill is kept as the raw string and defaults to false when blank.
			str = widgetEl.getAttribute("forceStill");
			if ( str != null && str.trim().length() > 0)
				widget.properties.put("forceStill", str);
			else 
				widget.properties.put("forceStill", "false");
			
			return widget;
		}
		else if ( type.equals("Command"))
		{
			widget = new DeviceNode(model, 4);
			widget.label = StringUtil.decode(widgetEl.getAttribute("label"));
			widget.address = widgetEl.getAttribute("udAddress");
			widget.function = widgetEl.getAttribute("function");
			widget.sceneKeyAddress = widgetEl.getAttribute("sceneKeyAddress");
			// Command is the only type that carries the action attribute.
			widget.action = widgetEl.getAttribute("action");
			
			return widget;
		}		
		else if ( type.equals("Blank"))
		{
			widget = new DeviceNode(model, 5);
			// Blank widgets read no attributes and get an empty label.
			widget.label = "";
			
			return widget;
		}
		else
		{
			throw new Exception("widget type not recognized type='"+type+"'");
		}
		
	}
	
	/**
	 * True only when the value read with an empty-string default has non-whitespace content, so a
	 * whitespace-only value counts as absent.
	 */
	private static boolean hasAttribute(String attId, XmlElement widgetEl)
	{
		String value = widgetEl.getAttribute(attId,"");						
		if(value.trim().length()>0)
			return true;
		else
			return false;
	}

	/**
	 * Only searchRemovableForConfig changes this flag.
	 */
	private static void setAppHomeOverride(boolean b) {
		IsyConfig.appHomeOverride = b;		
	}
	
	private static boolean isAppHomeOverride() {
		return IsyConfig.appHomeOverride;
	}
}
