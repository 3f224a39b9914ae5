/*
 * create always returns an ImageStream, which is both the CameraStream and the component that
 * shows it. run loops on the network until stop and blocks while reading, so it needs its own
 * thread. paintComponent runs on the Swing thread, which is why the shared fields are volatile.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Makes the stream of a camera: type 1 reads a still image from the address again and again,
 * type 2 reads the camera's motion JPEG stream.
 */
public final class StreamFactory
{
	private StreamFactory()
	{
	}

	public static CameraStream create(String address, int type)
	{
		return new ImageStream(address, type);
	}

	/**
	 * Paints the last picture read.
	 */
	static final class ImageStream extends JComponent implements CameraStream
	{
		private static final long serialVersionUID = 1L;

		private final String address;
		private final int type;
		private volatile boolean running = true;
		private volatile InputStream in;
		private volatile Image image;

		ImageStream(String address, int type)
		{
			this.address = address;
			this.type = type;
		}

		public final void run()
		{
			while (running)
			{
				try
				{
					// Each pass opens a fresh connection, with 5 s to connect and 10 s per read.
					URLConnection c = new URL(address).openConnection();
					c.setConnectTimeout(5000);
					c.setReadTimeout(10000);
					in = c.getInputStream();
					// Type 1 takes the whole body as one picture; any other type scans for frames.
					if (type == 1)
						show(in.readAllBytes());
					else
						readFrames();
				}
				catch (IOException e)
				{
					// Failures after stop, such as the read cut off by close, are not logged.
					if (running)
						Log.log("Camera " + address + " " + e.toString());
				}
				finally
				{
					close();
				}
				// One second between passes, so a still camera is fetched about once per second
				// plus fetch time.
				pause(1000);
			}
		}

		/**
		 * Each JPEG in the stream runs from the bytes FF D8 to FF D9.
		 */
		private void readFrames() throws IOException
		{
			ByteArrayOutputStream frame = null;
			int last = -1;
			int b;
			while (running && (b = in.read()) != -1)
			{
				if (frame == null)
				{
					// Bytes before a start marker, such as multipart headers, are skipped.
					if (last == 0xFF && b == 0xD8)
					{
						frame = new ByteArrayOutputStream();
						frame.write(0xFF);
						frame.write(0xD8);
					}
				}
				else
				{
					// Written before the end check, so the frame includes its closing two bytes.
					frame.write(b);
					if (last == 0xFF && b == 0xD9)
					{
						show(frame.toByteArray());
						frame = null;
					}
				}
				last = b;
			}
		}

		private void show(byte[] jpeg) throws IOException
		{
			// ImageIO.read yields null for data it cannot decode, and the last good picture stays
			// shown.
			Image next = ImageIO.read(new ByteArrayInputStream(jpeg));
			if (next != null)
			{
				image = next;
				repaint();
			}
		}

		private void pause(long ms)
		{
			try
			{
				Thread.sleep(ms);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the loop after this pause.
				running = false;
			}
		}

		private void close()
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (IOException e)
			{
				// closing only
			}
			in = null;
		}

		public final void stop()
		{
			// running is cleared before close, so run stays quiet and exits. Closing also frees a
			// read that is blocked.
			running = false;
			close();
		}

		protected final void paintComponent(Graphics g)
		{
			// A local copy, so a picture swapped in by the reader cannot change between the check
			// and the draw.
			Image i = image;
			if (i != null)
				g.drawImage(i, 0, 0, getWidth(), getHeight(), null);
		}
	}
}
