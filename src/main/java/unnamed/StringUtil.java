package unnamed;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Text in nk8.xml is URL-encoded; decode and encode turn it into plain text and back.
 */
public final class StringUtil
{
	/**
	 * nk8.xml's timeZoneOffset in hours ("-5", "+5:30"), or null for the machine's time zone.
	 */
	public static String overrideOffset = null;

	public static String decode(String s)
	{
		if (s == null)
			return null;
		// Both "+" and "%20" decode to a space: "To%20Sub" gives "To Sub".
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	public static String encode(String s)
	{
		if (s == null)
			return null;
		// A space is encoded as "+", not "%20".
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
