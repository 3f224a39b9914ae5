package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Paints a label that includes an image, placed by the label's alignment.
 * 
 */
public class IconLabel extends BaseLabel {

	private static final long serialVersionUID = 4862697315855811681L;

	/**
	 * Optional icon that is painted at position.
	 */
	public Icon icon = null;

	public IconLabel(String text) {
		super(text);
	}

	/**
	 * Paint the icon at its aligned position, then the label itself.
	 */
	public void paintComponent(Graphics g) {
		if (icon != null) {

			int ix = 0;
			int iy = 0;

			// Only CENTER moves the icon horizontally; other alignments draw it at x = 0.
			if (horizontalAlignment == SwingConstants.CENTER) {
				ix = (this.getWidth() - icon.getIconWidth()) / 2;
			}

			if (verticalAlignment == SwingConstants.BOTTOM) {
				iy = this.getHeight() - icon.getIconHeight();
			} else if (verticalAlignment == SwingConstants.CENTER) {
				iy = (this.getHeight() - icon.getIconHeight()) / 2;
			} else if (verticalAlignment == SwingConstants.TOP) {
				iy = 0;
			}
			icon.paintIcon(this, g, ix, iy);
		}
		// Drawn after the icon so text sits above it.
		super.paintComponent(g);
	}

	/**
	 * Find the minimum size required for the component.
	 * 
	 * With an icon, each dimension is the larger of the icon size and the
	 * minimum size, plus the insets.
	 * 
	 */
	public Dimension getMinimumSize() {
		Dimension minimumSize = super.getMinimumSize();

		if (icon != null) {
			int iconWidth = icon.getIconWidth();
			int iconHeight = icon.getIconHeight();
			int height = 0;
			int width = 0;

			Insets insets = getInsets();
			// Equal insets on both sides, so this takes the larger of icon width and minWidth,
			// e.g. 40 and 30 with insets 2 and 2 give 44.
			if (iconWidth + insets.left + insets.right > minWidth
				+ insets.left + insets.right) {
				width = iconWidth + insets.left + insets.right;
			} else {
				width = minWidth + insets.left + insets.right;
			}
			if (iconHeight + insets.top + insets.bottom > minHeight
				+ insets.top + insets.bottom) {
				height = iconHeight + insets.top + insets.bottom;
			} else {
				height = minHeight + insets.top + insets.bottom;
			}
			return new Dimension(width, height);
		} else {
			return minimumSize;
		}
	}
}
