/*
 * Stand-in for the controller's client library (not the real one, which can't be had here):
 * a control of a device, such as ST (status), CLISP (set point) or CLIMD (thermostat mode).
 */
package com.universaldevices.device.model;

public class UDControl
{
	public String name;
	public String label;
	public String desc;

	public UDControl(String name, String label, String desc)
	{
		this.name = name;
		this.label = label;
		this.desc = desc;
	}
}
