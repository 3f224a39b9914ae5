package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The program's timers: the client monitor, the blast detector, the repeating dim step and the
 * screen's status refresh all run on one timer thread.
 */
public final class TaskScheduler
{
	private static TaskScheduler instance = null;

	public Timer timer = new Timer("TaskScheduler", true);
	public TimerTask scheduledTask = null;
	public TimerTask pendingTask = null;
	private TimerTask repeatingTask = null;

	public static synchronized TaskScheduler getInstance()
	{
		if (instance == null)
			instance = new TaskScheduler();
		return instance;
	}

	/**
	 * Runs scheduledTask after delay, then every period.
	 */
	public final void startScheduledTask(long delay, long period)
	{
		// scheduledTask must be set first. A TimerTask can be scheduled only once, so a cancelled
		// or already scheduled task throws here.
		timer.schedule(scheduledTask, delay, period);
	}

	public final void cancelScheduledTask()
	{
		if (scheduledTask != null)
			scheduledTask.cancel();
	}

	/**
	 * Runs the task every period until cancelPendingTask.
	 */
	public final void scheduleTask(TimerTask task, long period)
	{
		// Only the newest task is held here; an earlier one keeps running unless cancelled first.
		pendingTask = task;
		// The first run waits one full period, not zero.
		timer.schedule(task, period, period);
	}

	public final void cancelPendingTask()
	{
		if (pendingTask != null)
			pendingTask.cancel();
	}

	/**
	 * Runs the job every interval until cancelRepeating; a new one replaces the last.
	 */
	public final synchronized void scheduleRepeating(final Runnable job, long interval)
	{
		// Done under the lock, so two calls can't leave two repeating jobs running.
		cancelRepeating();
		repeatingTask = new TimerTask()
		{
			public void run()
			{
				job.run();
			}
		};
		timer.schedule(repeatingTask, interval, interval);
	}

	public final synchronized void cancelRepeating()
	{
		if (repeatingTask != null)
			repeatingTask.cancel();
		repeatingTask = null;
	}

	/**
	 * Stops the timer thread and every task on it.
	 */
	public final void cancelWatchdog()
	{
		// The Timer rejects any task scheduled after this.
		timer.cancel();
	}
}
