package unnamed;

import java.util.ArrayList;

/**
 * The model: the tree of nodes from nk8.xml and the special nodes among them. Status from the
 * controller is applied to the nodes here, and the screen is told through ScreenChangeEvents.
 */
public final class Connection
{
	public DeviceNode homeNode = null;
	public DeviceNode statusNode = null;
	public DeviceNode electricityMeter = null;
	public DeviceNode gasMeter = null;
	public DeviceNode oilMeter = null;
	public DeviceNode waterMeter = null;

	private final ScreenController controller;

	public Connection(ScreenController controller)
	{
		this.controller = controller;
	}

	/**
	 * The first node added is the home folder.
	 */
	public final void addNode(DeviceNode node)
	{
		// Later calls leave the home folder as it is. The searches see only the nodes linked under
		// it.
		if (homeNode == null)
			homeNode = node;
	}

	/**
	 * Asks the screen to show the node's folder.
	 */
	public final void showNode(DeviceNode node)
	{
		controller.handleScreenEvent(new ScreenChangeEvent(1, node));
	}

	public final DeviceNode[] findNodesByAddress(String address)
	{
		ArrayList found = new ArrayList();
		// This searches the whole tree under the home folder. No home folder or a null address
		// gives an empty array.
		collect(homeNode, address, false, found);
		return (DeviceNode[]) found.toArray(new DeviceNode[0]);
	}

	/**
	 * The groups whose scene key is the device at this address.
	 */
	public final DeviceNode[] findGroupNodes(String address)
	{
		ArrayList found = new ArrayList();
		collect(homeNode, address, true, found);
		return (DeviceNode[]) found.toArray(new DeviceNode[0]);
	}

	private static void collect(DeviceNode node, String address, boolean byKey, ArrayList found)
	{
		if (node == null || address == null)
			return;
		// byKey matches the scene key address instead of the node's own address.
		String a = byKey ? node.sceneKeyAddress : node.address;
		// A node reached twice is listed once.
		if (address.equals(a) && !found.contains(node))
			found.add(node);
		for (int i = 0; node.children != null && i < node.children.size(); i++)
			collect((DeviceNode) node.children.get(i), address, byKey, found);
	}

	/**
	 * Applies a control's value to the nodes: ST is the status, CLISP a thermostat's set point
	 * and CLIMD its mode.
	 */
	public final void updateControlNodes(String control, DeviceNode[] nodes, String value, boolean notify)
	{
		for (int i = 0; i < nodes.length; i++)
		{
			DeviceNode node = nodes[i];
			// ST applies to every node. The thermostat controls skip all other nodes, and those
			// skipped nodes are not reported either.
			if (control.equals("ST"))
				node.setValue(value);
			else if (node instanceof ThermostatNode && control.equals("CLISP"))
				((ThermostatNode) node).setSetPoint(value);
			else if (node instanceof ThermostatNode && control.equals("CLIMD"))
				((ThermostatNode) node).setMode(value);
			else
				continue;
			// With notify false the value changes but the screen is not told.
			if (notify)
				changed(node);
		}
	}

	/**
	 * The alarm mode for the security node.
	 */
	public final void updateStatus(DeviceNode node, String value, boolean notify)
	{
		node.setValue(value);
		if (notify)
			changed(node);
	}

	public final void updateMeter(MeterReading meter, Object tariff, Object rawReading, Object usage, boolean alert, boolean notify)
	{
		meter.tariff = tariff;
		meter.rawReading = rawReading;
		meter.usage = usage;
		meter.alert = alert;
		if (notify)
			changed(meter);
	}

	private void changed(DeviceNode node)
	{
		controller.handleScreenEvent(new ScreenChangeEvent(2, node));
	}
}
