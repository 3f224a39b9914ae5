/*
 * Stand-in for the controller's client library (not the real one, which can't be had here):
 * a command for a device at an address, with its action and, for security, a password.
 */
package universaldevice.remoteclient;

public class ISYCommand
{
	private String address;
	private String cmd;
	private String action;
	private String password;

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setCmd(String cmd)
	{
		this.cmd = cmd;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * A command as typed: its name, then its action if any ("DON", "DON 128", "CLIMD 2").
	 */
	public void parseRawCommand(String raw)
	{
		String[] parts = raw == null ? new String[0] : raw.trim().split("\\s+", 2);
		cmd = parts.length > 0 && parts[0].length() > 0 ? parts[0] : null;
		action = parts.length > 1 ? parts[1].trim() : null;
	}

	public String getAddress()
	{
		return address;
	}

	public String getCmd()
	{
		return cmd;
	}

	public String getAction()
	{
		return action;
	}

	public String getPassword()
	{
		return password;
	}

	public String toString()
	{
		return cmd + (action == null ? "" : " " + action) + " @" + address + (password == null ? "" : " password=" + "*".repeat(password.length()));
	}
}
