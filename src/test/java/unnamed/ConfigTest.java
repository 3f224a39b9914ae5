/*
 * Each load builds a new Connection, makes it the IsyConfig model and parses a document with home
 * folder "h" plus an empty folder "s". Settings and the IsyConfig singleton are static and shared
 * across tests, so each test asserts only values its own load sets.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * nk8.xml into the node tree and the settings.
 */
class ConfigTest
{
	@BeforeAll
	static void home() throws Exception
	{
		Harness.folder(null, false);
	}

	private static Connection load(String attributes, String widgets) throws Exception
	{
		Connection model = new Connection(null);
		IsyConfig.getInstance().model = model;
		// The widgets go inside the home folder "h"; "s" exists only as a target for refId.
		IsyConfig.getInstance().loadModel(new StringReader("<nk8 defaultFolderId=\"h\" " + attributes + "><Folder id=\"h\" label=\"Home\">"
				+ widgets + "</Folder><Folder id=\"s\" label=\"Sub\"/></nk8>"));
		return model;
	}

	private static DeviceNode child(Connection model, int i)
	{
		// Children follow the document order of the widgets.
		return (DeviceNode) model.homeNode.children.get(i);
	}

	@Test
	void settingsAndEveryWidgetType() throws Exception
	{
		Connection m = load("illumination=\"2\" logSetting=\"0\" timeZoneOffset=\"-5\" showExit=\"yes\" mode=\"ip\" uuid=\"u1\""
				+ " isyhost=\"h1\" repaintTime=\"700\" screenSaverInActive=\"5\" screenSaverDuration=\"30\" user=\"me\" password=\"pw\"",
				"<Widget type=\"Folder\" label=\"To%20Sub\" refId=\"s\"/>"
						+ "<Widget type=\"Meter\" label=\"M\" udAddress=\"9\" function=\"gas\"/>"
						+ "<Widget type=\"Relay\" label=\"R\" udAddress=\"1 2\" function=\"device\" sceneKeyAddress=\"3\"/>"
						+ "<Widget type=\"IO\" label=\"I\" udAddress=\"4\"/>"
						+ "<Widget type=\"Dimmer\" label=\"D\" udAddress=\"5\" function=\"scene\"/>"
						+ "<Widget type=\"Security\" label=\"S\" udAddress=\"6\"/>"
						+ "<Widget type=\"Thermostat\" label=\"T\" udAddress=\"7\"/>"
						+ "<Widget type=\"Camera\" label=\"C\" udAddress=\"8\" streamURL=\"http://x/a b\"/>"
						+ "<Widget type=\"Command\" label=\"K\" udAddress=\"10\" action=\"DON 9\"/>"
						+ "<Widget type=\"Blank\"/>");
		// illumination="2" keeps on and bright and clears dim.
		assertTrue(Settings.illuminationOn && Settings.illuminationBright);
		assertFalse(Settings.illuminationDim);
		// logSetting="0" turns on console logging.
		assertTrue(Log.consoleEnabled);
		assertEquals("-5", StringUtil.overrideOffset);
		assertTrue(Settings.showExit);
		assertEquals(1, Settings.connectionMode);
		assertEquals("u1", IsyConfig.getInstance().uuid);
		assertEquals("h1", IsyConfig.getInstance().host);
		assertEquals(700L, Settings.repaintTime);
		// 5 becomes 300000 ms.
		assertEquals(300000, Settings.screenSaverInactiveMs);
		assertEquals(30000, Settings.screenSaverDurationMs);
		assertEquals("me", IsyConfig.getInstance().user);
		assertEquals("pw", IsyConfig.getInstance().password);

		assertEquals("Home", m.homeNode.label);
		// Labels are URL-decoded: "To%20Sub" becomes "To Sub".
		assertEquals("To Sub", child(m, 0).label);
		// refId="s" links the widget to the folder with id "s".
		assertEquals("Sub", child(m, 0).getFolderNode().label);
		// Relay and IO both become SceneNode, while Command and Blank stay plain DeviceNode.
		Class[] types = { DeviceNode.class, MeterReading.class, SceneNode.class, SceneNode.class, DimmableNode.class,
				AlarmModeNode.class, ThermostatNode.class, CameraNode.class, DeviceNode.class, DeviceNode.class };
		// The node type expected for each widget, in document order.
		int[] codes = { 0, 10, 1, 6, 2, 8, 3, 9, 4, 5 };
		for (int i = 0; i < types.length; i++)
		{
			assertEquals(types[i], child(m, i).getClass());
			assertEquals(codes[i], child(m, i).type);
		}
		// The gas Meter is registered on the model as its gas meter.
		assertEquals(child(m, 1), m.gasMeter);
		// The Security widget becomes the model's status node.
		assertEquals(child(m, 5), m.statusNode);
		// A Relay with function "device" reads back as "group".
		assertEquals("group", child(m, 2).function);
		assertEquals("3", child(m, 2).sceneKeyAddress);
		assertEquals("1 2", child(m, 2).address);
		assertEquals("DON 9", child(m, 8).action);
		// streamURL is stored URL-encoded, and decoding restores the space.
		assertEquals("http://x/a b", StringUtil.decode((String) child(m, 7).properties.get("streamURL")));
		// The IO widget, which has no onIcon attribute, gets "default".
		assertEquals("default", child(m, 3).properties.get("onIcon"));
	}

	@Test
	void illuminationAndModeValues() throws Exception
	{
		load("illumination=\"0\" mode=\"upnp\" showExit=\"no\"", "");
		assertFalse(Settings.illuminationOn || Settings.illuminationDim || Settings.illuminationBright);
		assertEquals(0, Settings.connectionMode);
		assertFalse(Settings.showExit);
		// A blank timeZoneOffset counts as absent and leaves overrideOffset null.
		load("illumination=\"1\" timeZoneOffset=\" \"", "");
		assertTrue(Settings.illuminationOn);
		assertFalse(Settings.illuminationDim || Settings.illuminationBright);
		assertNull(StringUtil.overrideOffset);
		// No attributes brings all three illumination flags back to true, so values from earlier
		// loads do not carry over.
		load("", "");
		assertTrue(Settings.illuminationOn && Settings.illuminationDim && Settings.illuminationBright);
	}

	@Test
	void configErrorsStopTheLoad()
	{
		// Each of these must throw: an unknown type, a Folder without refId, a refId to no folder,
		// and an unknown meter function.
		String[] widgets = { "<Widget type=\"Toaster\"/>", "<Widget type=\"Folder\" label=\"F\"/>",
				"<Widget type=\"Folder\" refId=\"nowhere\"/>", "<Widget type=\"Meter\" function=\"steam\"/>" };
		for (String w : widgets)
			assertThrows(Exception.class, () -> load("", w), w);
		// A defaultFolderId that names no folder also stops the load.
		assertThrows(Exception.class, () -> {
			IsyConfig.getInstance().model = new Connection(null);
			IsyConfig.getInstance().loadModel(new StringReader("<nk8 defaultFolderId=\"x\"><Folder id=\"h\"/></nk8>"));
		});
	}
}
