/*
 * A JLabel with text and a preferred size set at construction.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A label of fixed size.
 */
public final class TaggedWidget extends JLabel
{
	private static final long serialVersionUID = 1L;

	public TaggedWidget(String text, int width, int height)
	{
		super(text);
		setPreferredSize(new Dimension(width, height));
	}
}
