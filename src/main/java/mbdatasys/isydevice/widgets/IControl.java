package mbdatasys.isydevice.widgets;

/**
 * A folder that runs something while it is shown (a camera stream, a dimmer view); the screen
 * unloads it when another folder takes its place.
 */
public interface IControl
{
	/**
	 * Called when another folder takes this one's place, so anything it started there has to stop
	 * here.
	 */
	public void unload();
}
