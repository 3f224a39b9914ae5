package unnamed;

/**
 * Runnable marker so tasks can be typed as jobs.
 */
public interface Job2 extends UiJob
{
	public void run();
}
