/*
 * A UiJob that also declares a no-argument run method.
 */
package unnamed;

public interface Job extends UiJob
{
	public void run();
}
