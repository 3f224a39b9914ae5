/*
 * Serves a solid red JPEG from a local HTTP server, both as a counted still endpoint and as an
 * endless motion JPEG. It loads two Camera widgets and checks several things: the door view shows
 * red, the camera box fills the panel before the first picture, the forced-still yard view fetches
 * stills repeatedly, and fetching stops after unload.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The camera view on a camera served from this machine.
 */
class CameraTest
{
	@Test
	void cameraViewShowsTheStreamAndStopsWhenLeft() throws Exception
	{
		Harness.folder(null, false);
		BufferedImage red = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = red.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 32, 24);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(red, "jpg", jpeg);
		AtomicInteger stills = new AtomicInteger();
		// Port 0 lets the system pick a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/still.jpg", x -> {
			stills.incrementAndGet();
			x.sendResponseHeaders(200, jpeg.size());
			x.getResponseBody().write(jpeg.toByteArray());
			x.close();
		});
		server.createContext("/cam.mjpg", x -> {
			// Length 0 makes the response chunked and open-ended, like a live stream.
			x.sendResponseHeaders(200, 0);
			OutputStream out = x.getResponseBody();
			try
			{
				for (int i = 0; i < 100; i++)
				{
					// The part header has no JPEG start marker, so the frame reader skips it.
					out.write(("--f\r\nContent-Type: image/jpeg\r\n\r\n").getBytes());
					out.write(jpeg.toByteArray());
					out.flush();
					Thread.sleep(100);
				}
			}
			catch (Exception e)
			{
				// the viewer went away
			}
			x.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		Connection model = new Connection(null);
		IsyConfig.getInstance().model = model;
		// The test expects the yard widget to poll still.jpg, because forceStill plus streamURL
		// are set.
		IsyConfig.getInstance().loadModel(new StringReader("<nk8 defaultFolderId=\"h\"><Folder id=\"h\">"
				+ "<Widget type=\"Camera\" label=\"Door\" udAddress=\"" + base + "/cam.mjpg\"/>"
				+ "<Widget type=\"Camera\" label=\"Yard\" udAddress=\"" + base + "/cam.mjpg\" forceStill=\"true\" streamURL=\"" + base
				+ "/still.jpg\"/></Folder></nk8>"));

		WidgetFactory factory = new WidgetFactory(null);
		FolderView door = (FolderView) factory.createFolderForNode((DeviceNode) model.homeNode.children.get(0));
		JFrame frame = new JFrame();
		Harness.onEdt(() -> {
			frame.setContentPane(door);
			frame.setSize(800, 306);
			frame.setVisible(true);
		});
		// before the first picture the box fills the panel, which stands away from its parent's corner
		CameraPanel cam = (CameraPanel) Harness.first(CameraPanel.class);
		BufferedImage panel = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		cam.paint(panel.getGraphics());
		BufferedImage box = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		cam.background.paintIcon(null, box.getGraphics(), 0, 0);
		// One pixel near the corner of the painted panel must match the bare background icon.
		assertEquals(box.getRGB(10, 10), panel.getRGB(10, 10));
		door.activate();
		BufferedImage shot = new BufferedImage(800, 306, BufferedImage.TYPE_INT_RGB);
		Harness.waitFor(() -> {
			door.paint(shot.getGraphics());
			// JPEG loses exactness, so the test accepts a strong red with little green.
			Color c = new Color(shot.getRGB(400, 170));
			return c.getRed() > 200 && c.getGreen() < 60;
		});
		door.unload();

		FolderView yard = (FolderView) factory.createFolderForNode((DeviceNode) model.homeNode.children.get(1));
		yard.activate();
		// Two or more requests show the still is fetched again, not once.
		Harness.waitFor(() -> stills.get() >= 2);
		yard.unload();
		// Lets a fetch already in flight finish before the count is taken.
		Thread.sleep(300);
		int seen = stills.get();
		// 1.5 s exceeds the 1 s pause between passes, so a loop still running would raise the
		// count.
		Thread.sleep(1500);
		assertEquals(seen, stills.get());
		assertTrue(seen >= 2);
		server.stop(0);
	}
}
