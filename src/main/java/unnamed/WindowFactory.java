package unnamed;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JWindow;

/**
 * Makes the screen's window: 1 a bare window, 2 a framed one.
 */
public final class WindowFactory
{
	public final Window createWindow(int kind)
	{
		// Any kind other than 1 gives a frame, and closing that frame ends the program.
		if (kind == 1)
			return new JWindow();
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		return frame;
	}
}
