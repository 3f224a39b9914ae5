package unnamed;

public final class BuildInfo
{
	/**
	 * Built once when the class loads, from Settings.VERSION.
	 */
	public static final String BUILD_INFO = "Build: "+Settings.VERSION
	+"\n"
	+"Copyright 2008 ExampleCo, a division of Example Holdings, Inc.";
}
