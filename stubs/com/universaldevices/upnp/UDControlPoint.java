/*
 * Stand-in for the controller's client library (not the real one, which can't be had here):
 * holds the last security event the controller sent, or null before the first.
 */
package com.universaldevices.upnp;

public class UDControlPoint
{
	public static Object SECURITY_SYSTEM_LAST_ACTION = null;
}
