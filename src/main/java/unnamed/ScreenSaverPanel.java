package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * A screen saver display panel.
 * 
 * Reads the files of the configured images directory and shows them one after
 * another, centered on a black background. The image cache is cleared each
 * time the panel is deactivated.
 * 
 * Pressing the mouse on this panel asks the screen controller to restore its
 * screen.
 * 
 */
public final class ScreenSaverPanel extends JComponent implements MouseListener {

	private static final long serialVersionUID = -4215455700267695449L;

	/**
	 * List of images or array
	 */
	private ArrayList images;

	/**
	 * Cache of images if used
	 */
	private HashMap imageCache;

	/**
	 * True if we have loaded image filenames at least once
	 */
	public boolean imagesLoaded = false;

	/**
	 * Current index into image array.
	 */
	public int index = 0;

	/**
	 * True if panel is actively being displayed.
	 */
	public boolean active;

	/**
	 * Timer for auto-advance
	 */
	private Timer timer;

	/**
	 * If false, do not try to remember all the loaded images in a cache. The
	 * default is off.
	 */
	private boolean cacheImages;

	/**
	 * Image actually being painted.
	 */
	private Image currentImage;

	public ScreenSaverPanel() {
		this.images = new ArrayList();
		this.imageCache = new HashMap();
		// The directory listing is read once here; later files are not seen unless
		// ensureImagesLoaded runs before the first load succeeds.
		loadImages();
		// Set after loadImages, which only lists files, so the default of no caching still governs
		// every image read.
		cacheImages = false;
		this.addMouseListener(this);
	}
	/**
	 * Start the timer used to advance to the next image.
	 */
	private void startTimer() {
		// A daemon timer does not keep the JVM alive once the windows close.
		timer = new Timer(true); // it is daemon thread which will close when
									// JVM exits.
		TimerTask task = new TimerTask() {
			public final void run() {
				// The task keeps running while inactive; it only skips work, so the timer is
				// created once and reused.
				if (active) {
					Log.log("Screen Saver:changing next image...");
					advanceIndex();
					loadNextImage();
					repaint();
				}
			}
		};
		// The first change waits two intervals; with a 10000 ms interval the second image appears
		// after 20 s, then every 10 s.
		long delay = (Settings.slideIntervalMs * 2L);
		long interval = Settings.slideIntervalMs;
		timer.schedule(task, delay, interval);
	}
	/**
	 * Load the image at the current index, from the memory cache when it
	 * holds it.
	 */
	public final void loadNextImage() {
		// nothing to show while the directory is empty
		if (images.isEmpty()) {
			return;
		}
		// index stays within range because advanceIndex wraps it to 0 and the list only grows.
		File file = (File) images.get(index);
		Log.log("Screen Saver: loading next image  " + file.getAbsolutePath());
		Image image = loadImage(file);
		if (image != null) {
			currentImage = image;
			Log.log("Image loaded OK." + file.getAbsolutePath());
		} else {
			Log.log("Error loading image: " + file.getAbsolutePath());
		}
	}

	/**
	 * Activate of deactivate the timer and manage the initial load of the first
	 * image.
	 * 
	 * Empty and release the cache of images.
	 * 
	 * @param active
	 *            when true the display dispatch will show this screen saver
	 */
	public final void setActive(boolean active) {
		this.active = active;
		if (active) {
			try {
				if (timer == null) {
					// Guarded so repeated activation does not start a second timer thread.
					startTimer();
				}
				loadNextImage();
			} catch (Exception e) {
				Log.log("Screen Saver: error setActive " + e.toString());
			}
		} else {
			// Frees decoded images while hidden; currentImage is cleared too so the next
			// activation reloads from file.
			imageCache.clear();
			currentImage = null;
		}
	}

	/**
	 * Advance to the next image in the display sequence. Images are shown in
	 * the order read from the filesystem directory.
	 */
	public final void advanceIndex() {
		// Wraps to 0 after the last file, and stays at 0 when the list is empty.
		if ((index + 1) < images.size()) {
			index++;
		} else {
			index = 0;
		}
	}

	/**
	 * Load filenames only from the configured images directory.
	 */
	private final  void loadImages() {
		try {
			File imagesDir = IsyConfig.getImagesDir();

			Log.log("Screen Saver reading directory: " + imagesDir.getAbsolutePath()
					+ " exist=" + imagesDir.exists() + " can-read:"
					+ imagesDir.canRead());
			// listFiles returns null when the directory is missing or unreadable; the length below
			// then throws and imagesLoaded stays false.
			File[] pics = imagesDir.listFiles();

			Log.log("Found a total of " + pics.length + " files.");

			for (int i = 0; i < pics.length; i++) {
				images.add(pics[i]);
Log.log("remebering "+pics[i].getAbsolutePath());
			}
			// Only set after a complete listing, so ensureImagesLoaded retries after a failure.
			imagesLoaded = true;
		} catch (Exception e) {
			Log.log("Screen Saver: error.loadImages() " + e.toString());

			e.printStackTrace();
		}
	}
	
	/**
	 * Load an image into a Java image format.
	 * First try the memory cache before reading the file.
	 * @param file, the file to read fully.
	 * @return the image, or null if it could not be read
	 */
	private Image loadImage(File file) {
		try {
			// check the cache first.
			if (imageCache.containsKey(file)) {
				return (Image) imageCache.get(file);
			}
			//cache miss
			Image img;
			try (FileInputStream fis =new FileInputStream(file)) {
				// ImageIO.read returns null for files it cannot decode, such as non-image files in
				// the directory.
				img = ImageIO.read(fis);
			}
			if( cacheImages ) {
				imageCache.put(file, img);
			}
			return img;
		} catch (Exception e) {
			// the caller reports images that could not be loaded
		}
		// Any read or decode error yields null, leaving the previous image on screen.
		return null;
	}

	/**
	 * Start over from the first image, inactive and with nothing shown.
	 */
	public final void reset() {
		active = false;
		index = 0;
		currentImage = null;
		imageCache.clear();
	}

	/**
	 * Load the image file names if that has not been done yet.
	 */
	public final void ensureImagesLoaded() {
		if (!imagesLoaded) {
			loadImages();
		}
	}

	/**
	 * Draw the current image centered, or a notice when there is none.
	 */
	public final void paintComponent(Graphics g) {
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);

		int w = getWidth();
		int h = getHeight();

		Image image = currentImage;

		if (image != null) {

			int iw = image.getWidth(null);
			int ih = image.getHeight(null);
			int ix = 0;
			int iy = 0;
			// Both branches use the same formula, so the image is centered whether larger or
			// smaller; a larger image gets a negative offset and is cropped evenly, e.g. width
			// 1000 on 800 gives ix = -100.
			if (iw > w)
				ix = (w - iw) / 2;
			if (ih > h)
				iy = (h - ih) / 2;
			if (iw < w)
				ix = (w - iw) / 2;
			if (ih < h)
				iy = (h - ih) / 2;

			// Translating back afterwards leaves the Graphics origin unchanged for later painting.
			g.translate(ix, iy);
			g.drawImage(image, 0, 0, null);
			g.translate(-ix, -iy);
		} else {

			// Shown until an image loads, including when the directory is empty or every file
			// fails to decode.
			File imagesDir = IsyConfig.getImagesDir();
			g.setColor(Color.WHITE);
			g.drawString("no images found in " + imagesDir.getAbsolutePath(), 10,
					10);
		}
	}

	public final void mouseClicked(MouseEvent e) {
	}

	public final void mouseEntered(MouseEvent e) {
	}

	public final void mouseExited(MouseEvent e) {

	}

	public final void mousePressed(MouseEvent e) {
		// Any press on the saver leaves it, regardless of button or position.
		ScreenController.instance.initScreen();
	}

	public final void mouseReleased(MouseEvent e) {
	}

}
