package unnamed;

/**
 * A device or scene that is on or off: its value is the on level, 0 to 255.
 */
public class SceneNode extends DeviceNode
{
	public SceneNode(Connection model, int type)
	{
		super(model, type);
	}

	/**
	 * @return 1 when on, 2 when off
	 */
	public final int getState()
	{
		// Any positive level counts as on; 0 and unreadable values count as off.
		return levelOf(value) > 0 ? 1 : 2;
	}

	/**
	 * @return the state a tap switches to: off when on, on when off
	 */
	public final int getSceneState()
	{
		return getState() == 1 ? 2 : 1;
	}

	static int levelOf(Object value)
	{
		if (value == null || value.toString().trim().length() == 0)
			return 0;
		try
		{
			// Parsed as a double and truncated, so "127.9" gives 127.
			return (int) Double.parseDouble(value.toString().trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
