package unnamed;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Runs queued jobs one after another on its own thread, away from the Swing thread.
 */
public final class TaskManager
{
	private static TaskManager instance = null;

	public EventListener listener;

	private final LinkedBlockingDeque queue = new LinkedBlockingDeque();
	private Thread thread = null;

	public static synchronized TaskManager getInstance()
	{
		if (instance == null)
			instance = new TaskManager();
		return instance;
	}

	public final synchronized void start()
	{
		// A second start while the thread runs does nothing.
		if (thread != null)
			return;
		thread = new Thread("TaskManager")
		{
			public void run()
			{
				while (!isInterrupted())
				{
					try
					{
						((Runnable) queue.take()).run();
					}
					catch (InterruptedException e)
					{
						return;
					}
					catch (Exception e)
					{
						// A failing job is logged and the loop goes on to the next.
						Log.info("Task failed. " + e.toString());
					}
				}
			}
		};
		// Daemon, so a waiting queue does not keep the program alive.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Queues a job; a first job runs before those already waiting.
	 */
	public final void enqueue(UiJob job, boolean first)
	{
		// Jobs queued before start wait until the thread runs.
		if (first)
			queue.addFirst(job);
		else
			queue.addLast(job);
	}

	public final synchronized void stopManager()
	{
		if (thread != null)
			thread.interrupt();
		thread = null;
		// Jobs still waiting are dropped, not run.
		queue.clear();
	}
}
