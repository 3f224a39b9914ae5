/*
 * Sends one command through the client when run, waiting delayMs first if it is positive.
 */
package unnamed;

import universaldevice.remoteclient.ISYCommand;
import universaldevice.remoteclient.ISYN800ClientWrapper;

/**
 * Sends one command to the controller, after delayMs when that is set.
 */
public final class CommandTask implements UiJob
{
	public ISYN800ClientWrapper client;
	public ISYCommand command;
	public long delayMs = 0L;

	public CommandTask(ISYN800ClientWrapper client, ISYCommand command)
	{
		this.client = client;
		this.command = command;
	}

	public final void run()
	{
		try
		{
			if (delayMs > 0)
				Thread.sleep(delayMs);
		}
		catch (InterruptedException e)
		{
			// If the wait is interrupted, the flag is set again and the command is never sent.
			Thread.currentThread().interrupt();
			return;
		}
		client.sendCommand(command);
	}
}
