package unnamed;

/**
 * Watches the connection and reconnects on request, until stopped.
 */
public final class ConnectionMonitor
{
	private boolean stopped = false;

	public final void stop()
	{
		stopped = true;
	}

	public final void reconnect()
	{
		ScreenController sc = ScreenController.instance;
		// Once stopped, or while there is no controller or no client, this does nothing.
		if (!stopped && sc != null && sc.client != null)
			sc.client.recycle();
	}
}
