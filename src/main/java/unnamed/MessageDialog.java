/*
 * Shows a message in a scrolling read-only text area above an optional row of OK and Reconnect
 * buttons; setMessage can replace the text after the dialog is built.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A message with an OK button, which returns home, and a Reconnect button, which recycles the
 * client.
 */
public final class MessageDialog extends CardFolder
{
	private static final long serialVersionUID = 1L;

	private final JTextArea text = new JTextArea();

	public MessageDialog(String name, boolean okButton, boolean reconnectButton)
	{
		super(name);
		setOpaque(false);
		Panel content = new Panel();
		content.setOpaque(false);
		content.setLayout(new BorderLayout());
		text.setEditable(false);
		text.setFont(UiResources.getFont("dialog-label"));
		text.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		// The scroll pane lets a long message be read in full.
		content.add(new JScrollPane(text), BorderLayout.CENTER);

		Panel buttons = new Panel();
		buttons.setOpaque(false);
		buttons.setLayout(new FlowLayout(FlowLayout.CENTER, 40, 0));
		if (okButton)
			buttons.add(button("OK", false));
		if (reconnectButton)
			buttons.add(button("Reconnect", true));
		content.add(buttons, BorderLayout.SOUTH);

		addComponent(content, "1");
		showCard(1);
	}

	private static ValueWidget button(String label, boolean reconnect)
	{
		// OK and Reconnect differ only by the constructor code, 0 or 1, and by reconnectFlag.
		ValueWidget b = new ValueWidget(reconnect ? 1 : 0);
		b.reconnectFlag = reconnect;
		b.setFont(UiResources.getFont("default-label"));
		b.setForeground(Color.WHITE);
		b.setText(label);
		return b;
	}

	public final void setMessage(String message)
	{
		text.setText(message);
		// Moves the caret to the start so the view shows the top of the new message.
		text.setCaretPosition(0);
	}
}
