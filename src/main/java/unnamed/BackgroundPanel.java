/*
 * Panel that paints an optional image icon at its top-left corner beneath its children and takes
 * the icon's width and height as its preferred size.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class BackgroundPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private ImageIcon icon = null;

	@Override
	public final void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (icon != null)
		{
			icon.paintIcon(this, g, 0, 0);
		}
		
	}
	
	private void updateSize()
	{
		// A null icon keeps the previous preferred size.
		if (icon != null)
			setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
	}

	public final void setIcon(ImageIcon icon)
	{
		this.icon = icon;
		updateSize();
	}
}
