/*
 * Paints a bar filled in proportion to value between minimum and maximum, with the value printed
 * as a whole number when font is set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A horizontal bar showing a value between a minimum and a maximum.
 */
public final class MeterBar extends JComponent
{
	private static final long serialVersionUID = 1L;

	public Font font;

	private float minimum = 0.0F;
	private float maximum = 100.0F;
	private float value = 0.0F;

	public MeterBar(int orientation)
	{
	}

	public final void setMinimum(float minimum)
	{
		this.minimum = minimum;
	}

	public final void setMaximum(float maximum)
	{
		this.maximum = maximum;
	}

	public final void setValue(float value)
	{
		// Clamps to the range in force at the time, so set the limits first: with the default 0 to
		// 100, 300 is kept as 100.
		this.value = Math.max(minimum, Math.min(maximum, value));
	}

	public final void paintComponent(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();
		// With width 102, a value of 25 in 0 to 100 fills 25 pixels; an empty or reversed range
		// fills nothing instead of dividing by zero.
		int fill = maximum > minimum ? (int) ((value - minimum) * (w - 2) / (maximum - minimum)) : 0;
		g.setColor(Palette.SHADOW);
		g.fillRect(0, 0, w, h);
		g.setColor(Palette.YELLOW);
		g.fillRect(1, 1, fill, h - 2);
		g.setColor(Color.WHITE);
		g.drawRect(0, 0, w - 1, h - 1);
		if (font != null)
		{
			g.setFont(font);
			g.setColor(Color.BLACK);
			g.drawString(String.valueOf((int) value), 3, h - 1);
		}
	}
}
