package unnamed;

/**
 * From the model: type 1 asks to show a node's folder, type 2 tells that a node changed.
 */
public final class ScreenChangeEvent extends AppEvent
{
	public DeviceNode node;

	public ScreenChangeEvent(int type, DeviceNode node)
	{
		// The node is both the event's source and its node field.
		super(node);
		setType(type);
		this.node = node;
	}
}
