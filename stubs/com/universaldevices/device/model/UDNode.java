/*
 * Stand-in for the controller's client library (not the real one, which can't be had here):
 * a device on the controller, by its address.
 */
package com.universaldevices.device.model;

public class UDNode
{
	public String address;
	public String name;

	public UDNode(String address, String name)
	{
		this.address = address;
		this.name = name;
	}
}
