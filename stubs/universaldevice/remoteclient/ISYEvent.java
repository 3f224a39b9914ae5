/*
 * Stand-in for the controller's client library (not the real one, which can't be had here):
 * an event from the controller. Types: 0 and 6 errors, 1 a control's new value, 3 online,
 * 4 offline, 7 security (the payload is the alarm mode), 8 meter.
 */
package universaldevice.remoteclient;

import com.universaldevices.device.model.UDControl;
import com.universaldevices.device.model.UDNode;

public class ISYEvent
{
	private final int type;
	private final UDControl control;
	private final UDNode node;
	private final Object value;
	private final Object payload;

	public ISYEvent(int type, UDControl control, UDNode node, Object value, Object payload)
	{
		this.type = type;
		this.control = control;
		this.node = node;
		this.value = value;
		this.payload = payload;
	}

	public int getType()
	{
		return type;
	}

	public UDControl getControl()
	{
		return control;
	}

	public UDNode getNode()
	{
		return node;
	}

	public Object getValue()
	{
		return value;
	}

	public Object getPayload()
	{
		return payload;
	}

	public String toString()
	{
		return "ISYEvent[type=" + type + (control == null ? "" : " control=" + control.name)
				+ (node == null ? "" : " node=" + node.address) + " value=" + value + " payload=" + payload + "]";
	}
}
