/*
 * Paints one line of text placed by alignment fields that callers set directly, and reports a
 * minimum size that grows to fit the text in the current font.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * A label that paints its text by its alignment.
 */
public class BaseLabel extends JComponent
{
	private static final long serialVersionUID = 1L;

	public String text;
	public int horizontalAlignment = SwingConstants.CENTER;
	public int verticalAlignment = SwingConstants.CENTER;
	public int minWidth = 0;
	public int minHeight = 0;

	public BaseLabel(String text)
	{
		this.text = text;
	}

	public Dimension getMinimumSize()
	{
		// The size is never smaller than minWidth by minHeight, even when the text is shorter.
		FontMetrics fm = getFontMetrics(getFont());
		return new Dimension(Math.max(minWidth, fm.stringWidth(text)), Math.max(minHeight, fm.getHeight()));
	}

	public void paintComponent(Graphics g)
	{
		if (text == null)
			return;
		FontMetrics fm = g.getFontMetrics(getFont());
		// Any horizontal alignment other than CENTER or RIGHT leaves the text at the left edge.
		int x = 0;
		if (horizontalAlignment == SwingConstants.CENTER)
			x = (getWidth() - fm.stringWidth(text)) / 2;
		else if (horizontalAlignment == SwingConstants.RIGHT)
			x = getWidth() - fm.stringWidth(text);
		int y = fm.getAscent();
		// y is the baseline: centred text with height 40, font height 16 and ascent 12 gets y = 12
		// + 12 = 24; BOTTOM puts the descenders on the bottom edge.
		if (verticalAlignment == SwingConstants.CENTER)
			y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
		else if (verticalAlignment == SwingConstants.BOTTOM)
			y = getHeight() - fm.getDescent();
		g.setFont(getFont());
		g.setColor(getForeground());
		g.drawString(text, x, y);
	}
}
