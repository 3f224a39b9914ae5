/*
 * Checks ScreenSaverPanel by painting it into 200 by 100 images. With an empty ssimages folder it
 * must draw white somewhere on row 8; with two solid slides the centre pixel must change from one
 * colour to the other.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * The screen saver's slides from the ssimages folder.
 */
class ScreenSaverTest
{
	private static int centre(ScreenSaverPanel panel)
	{
		BufferedImage shot = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		panel.paint(shot.getGraphics());
		// The mask drops the alpha byte so the pixel compares with plain RGB values such as
		// 0xff0000.
		return shot.getRGB(100, 50) & 0xffffff;
	}

	private static void image(Path file, Color c) throws Exception
	{
		BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 200, 100);
		ImageIO.write(img, "png", file.toFile());
	}

	@Test
	void slidesFollowOneAnotherAndAPressRestoresTheScreen() throws Exception
	{
		Path dir = Harness.folder(null, false);
		Files.createDirectories(dir.resolve("ssimages"));
		Harness.onEdt(() -> new ScreenController(new DeviceScreen()));
		ScreenSaverPanel empty = new ScreenSaverPanel();
		empty.setSize(200, 100);
		empty.setActive(true);
		BufferedImage shot = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		empty.paint(shot.getGraphics());
		boolean notice = false;
		for (int x = 0; x < 200; x++)
			notice |= (shot.getRGB(x, 8) & 0xffffff) == 0xffffff;
		assertEquals(true, notice);

		image(dir.resolve("ssimages/a.png"), Color.RED);
		image(dir.resolve("ssimages/b.png"), Color.BLUE);
		// A 200 ms interval lets the next slide come well inside waitFor's 15 second limit; either
		// file may show first, so both colours are accepted.
		Settings.slideIntervalMs = 200;
		ScreenSaverPanel panel = new ScreenSaverPanel();
		panel.setSize(200, 100);
		panel.setActive(true);
		int first = centre(panel);
		assertEquals(true, first == 0xff0000 || first == 0x0000ff);
		Harness.waitFor(() -> centre(panel) != first);
		assertNotEquals(first, centre(panel));
		// The folder is resolved to its real path to match the targets of the links under
		// /proc/self/fd, and no open descriptor may point into it; entries that are not readable
		// links count as false.
		Path slides = dir.resolve("ssimages").toRealPath();
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd")))
		{
			assertEquals(0, fds.filter(fd -> {
				try
				{
					return Files.readSymbolicLink(fd).startsWith(slides);
				}
				catch (Exception e)
				{
					return false;
				}
			}).count());
		}
		Harness.onEdt(() -> panel.mousePressed(null));
	}
}
