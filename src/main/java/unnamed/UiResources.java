package unnamed;

import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Services for user interface: named fonts and cached icons.
 */
public final class UiResources {

	public UiResources() {
	}

	public static String[] splitWords(String input) {
		return input.split(" ");
	}

	/**
	 * Populate the cache on first load by reading all the bytes from the
	 * resource stream.
	 * 
	 * @param resourcePath
	 * @return cached icon
	 */
	public static ImageIcon loadIcon(String resourcePath) {
		// Icons are cached by resource path, so each path is decoded at most once after a
		// successful load.
		Object cachedValue = ResourceCache.getInstance().get(resourcePath);
		if (cachedValue == null) {
			byte[] bytes = ResourceCache.getInstance().readBytes(resourcePath);
			// build icon for first use and save in cache
			try {
				// On a known OS ImageIO decodes synchronously; otherwise Toolkit creates the
				// image, which may finish loading later.
				if (IsyConfig.isKnownOs()) {
					BufferedImage bi =
						ImageIO.read(new ByteArrayInputStream(bytes));
					ImageIcon icon = new ImageIcon(bi);
					ResourceCache.getInstance().put(resourcePath, icon);
				} else {
					Image img = Toolkit.getDefaultToolkit().createImage(bytes);
					ImageIcon icon = new ImageIcon(img);
					ResourceCache.getInstance().put(resourcePath, icon);
				}
			} catch (Exception e) {
				// A failed decode leaves nothing cached, so the next call retries and this call
				// returns null.
				Log.log("Error load from cache " + e.toString());
			}
		}
		return (ImageIcon) ResourceCache.getInstance().get(resourcePath);
	}

	/**
	 * Create a font object appropriate for the type of text label used here.
	 * 
	 * @param name
	 *            text value of the name of the view object
	 * @return the font object configured for the view
	 */
	public static Font getFont(String name) {
		// Unknown names return null, so callers must use one of the names below.
		Font font = null;
		if (name.equals("default-label")) {
			font = new Font("SansSerif", Font.BOLD, 20);
		} else if (name.equals("temperature-label-small")) {
			font = new Font("SansSerif", Font.BOLD, 20);
		} else if (name.equals("font-about-label")) {
			font = new Font("SansSerif", Font.PLAIN, 18);
		} else if (name.equals("temperature-label")) {
			font = new Font("SansSerif", Font.BOLD, 48);
		} else if (name.equals("stepoint-label")) {
			font = new Font("SansSerif", Font.BOLD, 20);
		} else if (name.equals("mode-label")) {
			font = new Font("SansSerif", Font.BOLD, 25);
		} else if (name.equals("data-label")) {
			font = new Font("SansSerif", Font.BOLD, 18);
		} else if (name.equals("current-meter-large")) {
			font = new Font("SansSerif", Font.BOLD, 26);
		} else if (name.equals("dialog-label")) {
			font = new Font("SansSerif", Font.PLAIN, 14);
		} else if (name.equals("ctrl-label-small")) {
			font = new Font("SansSerif", Font.BOLD, 18);
		} else if (name.equals("date-label")) {
			font = new Font("SansSerif", Font.BOLD, 26);
		} else if (name.equals("current-folder-label")) {
			font = new Font("SansSerif", Font.BOLD | Font.ITALIC, 34);
		} else if (name.equals("default-widget-button")) {
			font = new Font("SansSerif", Font.BOLD, 24);
		} else if (name.equals("default-nav-button")) {
			font = new Font("SansSerif", Font.BOLD, 14);
		} else if (name.equals("default-control-label")) {
			font = new Font("SansSerif", Font.BOLD, 34);
		} else if (name.equals("meter-text")) {
			font = new Font("SansSerif", Font.BOLD, 18);
		} else if (name.equals("small-widget-font")) {
			font = new Font("SansSerif", Font.PLAIN, 9);
		}
		return font;
	}

}
