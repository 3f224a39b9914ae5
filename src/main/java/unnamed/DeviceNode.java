package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the model: a folder, or a widget with the address of the device it controls. Its
 * value is the last status the controller reported.
 */
public class DeviceNode
{
	public static final String[] typeNames = new String[]
	{
			"Folder", "Relay", "Dimmer", "Thermostat", "Command", "Blank", "IO", "Node", "Security", "Camera", "Meter"
	};

	/**
	 * Shared by every node in the JVM, so uids start at 1 and are unique even across models.
	 */
	private static int nextUid = 1;

	/**
	 * The model this node belongs to; it also holds the meter and status nodes.
	 */
	public Connection model;
	public int type;
	public String address;
	public String label = "";
	public String function;
	public String sceneKeyAddress;
	public String action;
	public Object icon;
	public Object value;
	public Map properties = new HashMap();
	public List children;
	public DeviceNode parent;

	private final int uid;

	public DeviceNode(Connection model, int type)
	{
		this.model = model;
		this.type = type;
		// Only folders start with a child list. addChild makes one on demand for any other node.
		if (type == 0)
			children = new ArrayList();
		// The lock keeps nextUid++ from handing out one uid twice when nodes are built on several
		// threads.
		synchronized (DeviceNode.class)
		{
			uid = nextUid++;
		}
	}

	/**
	 * The icon named by an icon attribute, or null when there is none.
	 */
	public static Object parseIcon(String name)
	{
		if (name == null || name.trim().length() == 0)
			return null;
		return UiResources.loadIcon(name.trim());
	}

	public final Object getUid()
	{
		return Integer.valueOf(uid);
	}

	public final String getName()
	{
		// Unique per node, so widget names in a folder never clash.
		return "node-" + uid;
	}

	/**
	 * The name of this node's widget in a folder.
	 */
	public final String getKey()
	{
		return getName();
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public final void addChild(DeviceNode child)
	{
		if (children == null)
			children = new ArrayList();
		children.add(child);
		child.parent = this;
	}

	/**
	 * Gives the on/off nodes at and under this node a level of 0 (off) where they have none.
	 */
	public final void initialize()
	{
		// Only SceneNodes get a default, and a value already set is kept. The walk covers every
		// descendant.
		if (value == null && this instanceof SceneNode)
			setValue("0");
		for (int i = 0; children != null && i < children.size(); i++)
			((DeviceNode) children.get(i)).initialize();
	}

	/**
	 * The folder a Folder widget opens: its only child.
	 */
	public final DeviceNode getFolderNode()
	{
		// Anything else opens itself, including a node with no children or one whose first child
		// is not a folder.
		if (children != null && children.size() > 0 && ((DeviceNode) children.get(0)).type == 0)
			return (DeviceNode) children.get(0);
		return this;
	}

	public String toString()
	{
		return "ISYNode[" + typeNames[type] + " address='" + address + "' label='" + label + "' uid=" + uid + " value=" + value + "]";
	}
}
