package unnamed;

/**
 * A status widget that the screen refreshes on its timer.
 */
public interface Refreshable
{
	/**
	 * Called on each tick of the screen's status timer.
	 */
	public void refresh();
}
