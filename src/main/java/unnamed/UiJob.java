package unnamed;

/**
 * Work for the Swing thread or for the task manager's queue.
 */
public interface UiJob extends Runnable
{
}
