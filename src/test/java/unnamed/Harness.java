package unnamed;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Runs the program as a user does, in a folder of its own, and finds what its window shows.
 */
final class Harness
{
	/**
	 * This is made absolute when the class loads, before folder() points user.dir at a temporary
	 * folder.
	 */
	static final Path EXAMPLE = Paths.get("example", "nk8.xml").toAbsolutePath();

	/**
	 * This is the folder from the latest folder() call; each call replaces it.
	 */
	static Path dir;

	/** A new home and working folder, with nk8.xml (null for none) and nk8.accept if asked. */
	static Path folder(String xml, boolean accept) throws Exception
	{
		dir = Files.createTempDirectory("nk8");
		// Both properties are set before the program starts, so it reads its home and working
		// folder from here.
		System.setProperty("user.home", dir.toString());
		System.setProperty("user.dir", dir.toString());
		if (xml != null)
			Files.writeString(dir.resolve("nk8.xml"), xml);
		if (accept)
			Files.createFile(dir.resolve("nk8.accept"));
		return dir;
	}

	static String example() throws Exception
	{
		return Files.readString(EXAMPLE);
	}

	/** Starts the program and waits for its home folder. */
	static void startHome() throws Exception
	{
		Main.main(new String[0]);
		// The order of the checks matters: model() is only reached once a folder shows.
		waitFor(() -> shown() != null && shown().getNode() != null && shown().getNode() == model().homeNode);
	}

	static Connection model()
	{
		return ScreenController.instance.model;
	}

	/**
	 * Polls every 50 ms for up to 15 seconds and fails the test on timeout. The condition runs on
	 * the event thread, and the one-element array carries its result out of the lambda.
	 */
	static void waitFor(BooleanSupplier condition) throws Exception
	{
		long end = System.currentTimeMillis() + 15000;
		boolean[] ok = new boolean[1];
		while (System.currentTimeMillis() < end)
		{
			SwingUtilities.invokeAndWait(() -> ok[0] = condition.getAsBoolean());
			if (ok[0])
				return;
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** The folder the window shows. */
	static CardFolder shown()
	{
		return (CardFolder) first(CardFolder.class);
	}

	/**
	 * Searches depth first and returns only a component that is showing; a hidden or disposed
	 * window gives nothing.
	 */
	static Component first(Class type)
	{
		for (Window w : Window.getWindows())
		{
			Component c = find(w, type, null);
			if (c != null)
				return c;
		}
		return null;
	}

	/** The shown widget or button whose node has this label, or whose name or code is this. */
	static NodeButton button(String key)
	{
		for (Window w : Window.getWindows())
		{
			Component c = find(w, NodeButton.class, key);
			if (c != null)
				return (NodeButton) c;
		}
		fail("no button " + key);
		return null;
	}

	/**
	 * A non-null key casts the match to NodeButton, so a key must only come with NodeButton or a
	 * subclass as the type.
	 */
	private static Component find(Component c, Class type, String key)
	{
		if (type.isInstance(c) && c.isShowing())
		{
			if (key == null)
				return c;
			NodeButton b = (NodeButton) c;
			// A key matches a control name, a code ("26"), a node label ("Porch Light"), or
			// "value-" plus a ValueWidget's value ("value-0").
			if (key.equals(b.getControlName()) || key.equals(String.valueOf(b.code))
					|| (b.node != null && key.equals(b.node.label))
					|| (b instanceof ValueWidget && key.equals("value-" + ((ValueWidget) b).value)))
				return c;
		}
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
			{
				Component f = find(child, type, key);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The texts of the labels in the shown folder. */
	static String shownText()
	{
		StringBuilder sb = new StringBuilder();
		texts(shown(), sb);
		return sb.toString();
	}

	private static void texts(Component c, StringBuilder sb)
	{
		// Each text is followed by '|', so "PIN: **|" in a test means a label that ends with
		// exactly two stars.
		if (c instanceof javax.swing.JLabel)
			sb.append(((javax.swing.JLabel) c).getText()).append('|');
		if (c instanceof javax.swing.text.JTextComponent)
			sb.append(((javax.swing.text.JTextComponent) c).getText()).append('|');
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				texts(child, sb);
	}

	static DeviceNode node(String label)
	{
		return find(model().homeNode, label);
	}

	private static DeviceNode find(DeviceNode n, String label)
	{
		// A node of type 0 is never returned, even when its label matches.
		if (label.equals(n.label) && n.type != 0)
			return n;
		// Children may be null, which counts as having none.
		for (int i = 0; n.children != null && i < n.children.size(); i++)
		{
			DeviceNode f = find((DeviceNode) n.children.get(i), label);
			if (f != null)
				return f;
		}
		return null;
	}

	/** Goes to the home folder with the home button. */
	static void home() throws Exception
	{
		tap("nav-home");
		waitFor(() -> shown().getNode() == model().homeNode);
	}

	static void tap(String key) throws Exception
	{
		NodeButton b = button(key);
		// These are the same two calls as hold(), with no pause between them.
		SwingUtilities.invokeAndWait(() -> {
			b.dispatchMouse(null, 0);
			b.dispatchMouse(null, 1);
		});
	}

	static void hold(String key, long ms) throws Exception
	{
		NodeButton b = button(key);
		SwingUtilities.invokeAndWait(() -> b.dispatchMouse(null, 0));
		// The sleep runs off the event thread, so the program's timers keep running during the
		// hold; the tests hold for 1300 ms or more.
		Thread.sleep(ms);
		SwingUtilities.invokeAndWait(() -> b.dispatchMouse(null, 1));
	}

	/** Waits until the commands queued so far are answered and their events shown. */
	static void settle() throws Exception
	{
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		// A marker task is queued behind the commands already waiting. The await gives up silently
		// after 10 seconds, and the empty onEdt then lets events already posted to the event
		// thread be handled.
		TaskManager.getInstance().enqueue(done::countDown, false);
		done.await(10, java.util.concurrent.TimeUnit.SECONDS);
		onEdt(() -> {});
	}

	static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}
}
