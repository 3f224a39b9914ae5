package unnamed;

public final class ValueWidget extends NodeButton
{
	private static final long serialVersionUID = 8681270193059659871L;

	public int value = 0;

	/**
	 * When set, a tap recycles the client instead of returning home.
	 */
	public boolean reconnectFlag = false;

	/**
	 * Fixed-value widget with no label, node or icon; getValue returns the given number.
	 */
	public ValueWidget(int value)
	{
		this(-1, "", null);
		this.value = value;
		state = 0;
	}

	private ValueWidget(int code, String label, DeviceNode node)
	{
		super(code, label, node);
		state = 0;
	}

	@Override
	public final int getValue()
	{
		return value;
	}

	@Override
	public final void updateIcon()
	{
	}

	@Override
	public final void refreshState()
	{

	}

	/**
	 * A tap sends a type 3 event with this widget as its source.
	 */
	@Override
	protected final void fireClick()
	{
		TaskManager.getInstance().listener.onEvent(new NodeChangeEvent(this, 3, null));
	}
}
