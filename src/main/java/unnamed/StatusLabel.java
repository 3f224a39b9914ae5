/*
 * A NodeButton that paints only its status string, ignoring the inherited icon and text. refresh
 * asks the screen controller's client for its state.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.SwingConstants;

/**
 * Shows whether the client is online; a tap on it recycles the client.
 */
public final class StatusLabel extends NodeButton implements Refreshable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Initialised after the super constructor has already run updateIcon.
	 */
	private int alignment = SwingConstants.CENTER;
	private String status = "";

	public StatusLabel(int code, String name, DeviceNode node, int width, int height)
	{
		super(code, name, node);
		setPreferredSize(new Dimension(width, height));
	}

	@Override
	public final void updateIcon()
	{
	}

	public final void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	public final void setStatus(String status)
	{
		this.status = status;
		repaint();
	}

	public final void refresh()
	{
		ScreenController sc = ScreenController.instance;
		if (sc != null && sc.client != null)
			setStatus(sc.client.getState() == 2 ? "ONLINE" : "OFFLINE");
	}

	/**
	 * Skips super.paintComponent, so NodeButton's icon and text are never drawn here.
	 */
	protected final void paintComponent(Graphics g)
	{
		g.setFont(getFont());
		g.setColor(getForeground());
		FontMetrics fm = g.getFontMetrics();
		int x = 0;
		// LEFT, or any value other than RIGHT and CENTER, draws at x 0.
		if (alignment == SwingConstants.RIGHT)
			x = getWidth() - fm.stringWidth(status);
		else if (alignment == SwingConstants.CENTER)
			x = (getWidth() - fm.stringWidth(status)) / 2;
		g.drawString(status, x, fm.getAscent());
	}
}
