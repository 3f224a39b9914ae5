/*
 * Stand-in for the controller's client library and the controller itself (neither can be had
 * here). It keeps the devices in memory: each command is carried out as the device would and
 * answered with the status event the controller sends. An address that has had a CLIMD is a
 * thermostat, whose BRT and DIM move the set point (from 136, in half degrees). It opens no
 * connection; the url is only stored.
 */
package universaldevice.remoteclient;

import java.util.HashMap;
import java.util.Map;

import com.universaldevices.device.model.UDControl;
import com.universaldevices.device.model.UDNode;
import com.universaldevices.upnp.UDControlPoint;

public class ISYN800ClientWrapper
{
	/** A dim or brighten step of the level, 0 to 255. */
	private static final int STEP = 8;
	/** How fast a manual dim moves the level, per second. */
	private static final int MANUAL_PER_SECOND = 64;

	private final ISYEventListener listener;
	private final int timeout;
	private final Map<String, Integer> levels = new HashMap<String, Integer>();
	private final Map<String, long[]> manual = new HashMap<String, long[]>();
	private final Map<String, Integer> setPoints = new HashMap<String, Integer>();
	private String url;
	private String uuid;
	private String user;
	private String pass;
	private volatile int state = 0;
	private int alarmMode = 6;
	private int handled = 0;

	public ISYN800ClientWrapper(ISYEventListener listener, int timeout)
	{
		this.listener = listener;
		this.timeout = timeout;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}

	public void setUser(String user)
	{
		this.user = user;
	}

	public void setPass(String pass)
	{
		this.pass = pass;
	}

	/**
	 * Goes online on its own thread and tells the listener (event type 3).
	 */
	public void startClient()
	{
		Thread t = new Thread("ISYClient")
		{
			public void run()
			{
				goOnline();
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private void goOnline()
	{
		state = 2;
		listener.isyInsteonEvent(new ISYEvent(3, null, null, null, null));
	}

	public void stopClient()
	{
		state = 0;
	}

	/**
	 * Offline (event type 4), then online again (event type 3).
	 */
	public void recycle()
	{
		state = 0;
		listener.isyInsteonEvent(new ISYEvent(4, null, null, null, null));
		goOnline();
	}

	/** 2 while online, 0 while offline. */
	public int getState()
	{
		return state;
	}

	public boolean isSubscribedToISY()
	{
		return state == 2;
	}

	/**
	 * Logs in (security event 9), then reports the alarm mode.
	 */
	public void loginToSecurity()
	{
		security(9);
		security(alarmMode);
	}

	/**
	 * Hands the last security event to the listener again.
	 */
	public void patchSecurityEventBug(Object lastAction)
	{
		if (lastAction instanceof ISYEvent)
			listener.isyInsteonEvent((ISYEvent) lastAction);
	}

	public synchronized String generateDebugInfo()
	{
		return "Controller stand-in (in memory)\nurl=" + url + "\nuuid=" + uuid + "\nuser=" + user + "\nstate=" + state
				+ "\ntimeout=" + timeout + "\ncommands handled=" + handled + "\ndevices=" + levels;
	}

	/**
	 * Carries out a command as the device would and answers with its status event.
	 */
	public void sendCommand(ISYCommand c)
	{
		System.out.println("ISY stand-in: received " + c);
		String cmd = c.getCmd();
		String address = c.getAddress();
		synchronized (this)
		{
			handled++;
		}
		if (cmd == null)
			return;
		if (cmd.equals("DON"))
		{
			int level = number(c.getAction());
			status(address, level > 0 && level <= 255 ? level : 255);
		}
		else if (cmd.equals("DOF"))
			status(address, 0);
		else if (cmd.equals("BRT") || cmd.equals("DIM"))
		{
			int direction = cmd.equals("BRT") ? 1 : -1;
			Integer setPoint;
			synchronized (this)
			{
				setPoint = setPoints.get(address);
				if (setPoint != null)
					setPoints.put(address, setPoint = Integer.valueOf(setPoint.intValue() + 2 * direction));
			}
			if (setPoint != null)
				climate(address, "CLISP", setPoint.toString());
			else
				status(address, level(address) + STEP * direction);
		}
		else if (cmd.equals("BMAN"))
		{
			synchronized (this)
			{
				manual.put(address, new long[] { System.currentTimeMillis(), "1".equals(c.getAction()) ? 1 : -1 });
			}
		}
		else if (cmd.equals("SMAN"))
		{
			long[] start;
			synchronized (this)
			{
				start = manual.remove(address);
			}
			if (start != null)
				status(address, level(address) + (int) (start[1] * (System.currentTimeMillis() - start[0]) * MANUAL_PER_SECOND / 1000));
		}
		else if (cmd.equals("CLIMD"))
		{
			synchronized (this)
			{
				if (!setPoints.containsKey(address))
					setPoints.put(address, Integer.valueOf(136));
			}
			climate(address, "CLIMD", c.getAction());
		}
		else if (cmd.equals("SEC-ARM-AWAY"))
			security(alarmMode = 0);
		else if (cmd.equals("SEC-ARM-STAY"))
			security(alarmMode = 3);
		else if (cmd.equals("SEC-DISARM"))
			security(alarmMode = 6);
	}

	private synchronized int level(String address)
	{
		Integer level = levels.get(address);
		return level == null ? 0 : level.intValue();
	}

	private void status(String address, int level)
	{
		level = Math.max(0, Math.min(255, level));
		synchronized (this)
		{
			levels.put(address, Integer.valueOf(level));
		}
		listener.isyInsteonEvent(new ISYEvent(1, new UDControl("ST", "Status", "On level"), new UDNode(address, address), String.valueOf(level), null));
	}

	private void climate(String address, String control, String value)
	{
		listener.isyInsteonEvent(new ISYEvent(1, new UDControl(control, control, "Thermostat"), new UDNode(address, address), value, null));
	}

	private void security(int mode)
	{
		ISYEvent event = new ISYEvent(7, null, null, null, String.valueOf(mode));
		UDControlPoint.SECURITY_SYSTEM_LAST_ACTION = event;
		listener.isyInsteonEvent(event);
	}

	private static int number(String s)
	{
		try
		{
			return s == null ? -1 : (int) Double.parseDouble(s);
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}
}
