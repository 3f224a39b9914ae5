package unnamed;

import java.io.FileNotFoundException;

import javax.swing.SwingUtilities;

/**
 * Starts the panel: finds nk8.xml, builds the screen and its controller, and shows the window.
 */
public final class Main
{
	public static void main(String[] args) throws Exception
	{
		try
		{
			IsyConfig.getInstance().findConfig();
		}
		catch (FileNotFoundException e)
		{
			// A missing nk8.xml is only logged, and the panel still starts.
			Log.write(e.getMessage());
		}
		// This is set before the screen is built on the event thread below.
		Settings.showStatusOnStart = !IsyConfig.hasAcceptFile();

		// The screen is built and shown on the Swing event thread, and main waits until that is
		// done.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				DeviceScreen screen = new DeviceScreen();
				ScreenController controller = new ScreenController(screen);
				controller.startTasks();
				controller.startup();
				screen.getWindow().setVisible(true);
			}
		});
	}
}
