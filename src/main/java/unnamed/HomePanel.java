/*
 * Builds one of the program's own message screens from its type: a read-only text area and, for
 * some types, a button row below it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JTextArea;

/**
 * A screen of the program's own: 1 connecting, 2 reconnecting, 5 login skipped, 6 debug, 7
 * config not loaded, 8 status with an OK button, 21 and 22 errors with a retry button, 23
 * receiving the devices' status.
 */
public final class HomePanel extends CardFolder
{
	private static final long serialVersionUID = 1L;

	/**
	 * Set once any HomePanel finishes building; nothing in this class clears it.
	 */
	public static boolean ready = false;

	public int type;

	public HomePanel(String name, int type)
	{
		super(name);
		this.type = type;
		setOpaque(false);

		Panel content = new Panel();
		content.setOpaque(false);
		content.setLayout(new BorderLayout());
		JTextArea text = new JTextArea(message(type));
		text.setEditable(false);
		text.setOpaque(false);
		text.setForeground(Color.WHITE);
		// Types 6 and 8, which show build details, use the dialog font.
		text.setFont(UiResources.getFont(type == 6 || type == 8 ? "dialog-label" : "default-label"));
		text.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 40, 0, 40));
		content.add(text, BorderLayout.CENTER);

		// Type 8 gets button 51, types 21 and 22 get 50, and -1 means no button row.
		int buttonCode = type == 8 ? 51 : (type == 21 || type == 22) ? 50 : -1;
		if (buttonCode != -1)
		{
			Panel buttons = new Panel();
			buttons.setOpaque(false);
			buttons.setLayout(new FlowLayout(FlowLayout.CENTER));
			// The button has no node.
			buttons.add(new ControlButton(buttonCode, "button-" + buttonCode, null));
			content.add(buttons, BorderLayout.SOUTH);
		}

		addComponent(content, "1");
		showCard(1);
		ready = true;
	}

	private static String message(int type)
	{
		switch (type)
		{
			case 1:
				return "Connecting to the controller...";
			case 2:
				return "Reconnecting to the controller...";
			case 5:
				return "Login skipped: not connected to the controller.";
			case 6:
				// The memory figures and OS type come from IsyConfig at the moment the panel is
				// built.
				return BuildInfo.BUILD_INFO + "\nMemory: max " + IsyConfig.maxMemory() + ", total " + IsyConfig.totalMemory()
						+ ", free " + IsyConfig.freeMemory() + "\nOS type: " + IsyConfig.getOsType();
			case 7:
				return "The configuration is not loaded.\nCheck nk8.xml and start again.";
			case 8:
				return BuildInfo.BUILD_INFO + "\n\nPress OK to go on.";
			case 21:
				return "The controller reported an error.";
			case 22:
				return "The connection to the controller failed.";
			case 23:
				return "Receiving the status of the devices...";
			// Types with no message, such as 3 or 4, show an empty area.
			default:
				return "";
		}
	}
}
