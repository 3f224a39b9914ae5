package unnamed;

/**
 * Reads a camera's pictures on its own thread until stopped.
 */
public interface CameraStream extends Runnable
{
	public void stop();
}
