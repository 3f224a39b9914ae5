package unnamed;

/**
 * A dimmable device: its level is its value, 0 to 255.
 */
public class DimmableNode extends SceneNode
{
	public DimmableNode(Connection model, int type)
	{
		super(model, type);
	}

	public final int getLevel()
	{
		return levelOf(value);
	}

	public final void setLevel(int level)
	{
		// Out-of-range levels are clamped: 300 is stored as "255" and -5 as "0".
		setValue(String.valueOf(Math.max(0, Math.min(255, level))));
	}
}
