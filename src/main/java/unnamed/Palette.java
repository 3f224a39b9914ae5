package unnamed;

import java.awt.Color;

/**
 * Color constants used by controls so that there is consistent use of color
 * theme.
 */
public final class Palette {

	/**
	 * The foreground text color of widget buttons.
	 */
	public static final Color FOREGROUND = Color.WHITE;

	public static final Color SHADOW = Color.DARK_GRAY;

	/**
	 * Defined colours are fixed RGB values shared by every control.
	 */
	public static final Color YELLOW = new Color(252, 248, 4);

	public static final Color RED = new Color(255, 0, 0);

	public static final Color BLUE = new Color(91, 134, 223);

	public static final Color DARK_RED = new Color(193, 8, 8);

	public static final Color LIGHT = new Color(255, 255, 255);

	public static final Color ALERT = new Color(255, 0, 0);

	public static final Color HIGHLIGHT = new Color(255, 255, 255);

	/**
	 * The text color of the status label in the top bar.
	 */
	public static final Color STATUS_TEXT = new Color(255, 255, 255);

}
