/*
 * Starts the program once, on the example nk8.xml with nk8.accept present, and drives it as a user
 * would with Harness taps and holds, while ISYN800ClientWrapper answers each command with a status
 * event. Every test shares that one running program, so each one begins with home(). Answers
 * arrive as events, not at once, so results are awaited with waitFor.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.Harness.*;

import java.awt.Robot;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import universaldevice.remoteclient.ISYEvent;
import universaldevice.remoteclient.MeterEvent;

/**
 * The program started on the example nk8.xml, driven by taps on its widgets, with the controller
 * stand-in answering.
 */
class PanelTest
{
	@BeforeAll
	static void start() throws Exception
	{
		// The accept file is written so that startHome can wait straight for the home folder.
		folder(example(), true);
		startHome();
	}

	@Test
	void startShowsHomeFolderWithOneWidgetPerNode() throws Exception
	{
		CardFolder home = shown();
		assertEquals("Home", home.getName());
		assertEquals(model().homeNode.children.size(), home.getPages()[0].getComponentCount());
		assertTrue(button("Porch Light") instanceof IoWidget);
		assertTrue(button("Kitchen") instanceof ControlWidget);
	}

	@Test
	void folderWidgetOpensItsPagesAndBackReturns() throws Exception
	{
		home();
		tap("More");
		waitFor(() -> shown().getName().equals("More"));
		CardFolder more = shown();
		assertEquals(2, more.getComponentCount());
		assertFalse(button("nav-prev").isEnabled());
		assertTrue(button("nav-next").isEnabled());
		tap("nav-next");
		waitFor(() -> more.currentIndex == 2 && button("nav-prev").isEnabled() && !button("nav-next").isEnabled());
		// button() finds only showing components, so this tap fails unless the second page now
		// shows Lamp.
		tap("Lamp");
		tap("nav-back");
		waitFor(() -> shown().getNode() == model().homeNode);
	}

	@Test
	void relayTapTogglesItAndItsGroupFollows() throws Exception
	{
		home();
		SceneNode porch = (SceneNode) node("Porch Light");
		DeviceNode group = node("Porch Group");
		int before = porch.getState();
		tap("Porch Light");
		waitFor(() -> porch.getState() != before && String.valueOf(group.value).equals(String.valueOf(porch.value)));
		IoWidget w = (IoWidget) button("Porch Light");
		assertEquals(porch.getState() == 1 ? w.onIcon : w.offIcon, w.currentIcon);
		// a device is not navigated by a hold: it toggles back
		hold("Porch Light", 1300);
		waitFor(() -> porch.getState() == before);
		assertEquals(model().homeNode, shown().getNode());
	}

	@Test
	void sceneTapIsAlwaysOnAndHoldOpensItsView() throws Exception
	{
		home();
		SceneNode evening = (SceneNode) node("Evening");
		tap("Evening");
		waitFor(() -> evening.getState() == 1);
		tap("Evening");
		// The pause lets any answer to the second tap arrive before the check, so a scene that tap
		// turned off would be caught.
		Thread.sleep(300);
		waitFor(() -> evening.getState() == 1);
		hold("Evening", 1300);
		waitFor(() -> shown() instanceof FolderView && ((FolderView) shown()).code == 102);
		tap("28");
		waitFor(() -> evening.getState() == 2 && shownText().contains("Off"));
	}

	@Test
	void dimmerViewBrightensAndDimsByHand() throws Exception
	{
		home();
		DimmableNode kitchen = (DimmableNode) node("Kitchen");
		hold("Kitchen", 1300);
		waitFor(() -> shown() instanceof FolderView && ((FolderView) shown()).code == 100);
		SliderView slider = (SliderView) ((ControlButton) button("26")).statusIndicator;
		tap("28");
		// Button 28 first brings the level to 0, so the next tap starts from a known level: 26
		// must then give 8, one step of 8.
		waitFor(() -> kitchen.getLevel() == 0);
		tap("26");
		waitFor(() -> kitchen.getLevel() == 8 && slider.view.level == 8);
		hold("26", 1600);
		settle();
		// More than 16 means the hold moved the level by over one further step of 8 past the 8
		// just reached; settle waits for queued commands and their events before the level is
		// read.
		assertTrue(kitchen.getLevel() > 16);
		assertEquals(kitchen.getLevel(), slider.view.level);
		int level = kitchen.getLevel();
		tap("25");
		waitFor(() -> kitchen.getLevel() == level - 8);
		tap("nav-back");
		waitFor(() -> shown().getNode() == model().homeNode);
	}

	@Test
	void thermostatModeAndSetPointFollowTheirEvents() throws Exception
	{
		home();
		ThermostatNode hall = (ThermostatNode) node("Hall");
		tap("Hall");
		waitFor(() -> shown() instanceof FolderView && ((FolderView) shown()).code == 103);
		tap("72");
		waitFor(() -> shownText().contains("Mode: Heat"));
		tap("70");
		waitFor(() -> shownText().contains("Mode: Program Heat"));
		int setPoint = hall.setPoint;
		tap("29");
		waitFor(() -> hall.setPoint == setPoint + 2 && shownText().contains("Set point: " + (setPoint + 2)));
		tap("30");
		waitFor(() -> hall.setPoint == setPoint);
	}

	@Test
	void securityKeypadArmsAndDisarmsWithThePin() throws Exception
	{
		home();
		tap("Alarm");
		waitFor(() -> shown() instanceof FolderView && ((FolderView) shown()).code == 104);
		tap("201");
		tap("202");
		// The trailing | marks where the label ends in shownText, so exactly two stars must show
		// after 201 and 202; 220 must empty the PIN.
		waitFor(() -> shownText().contains("PIN: **|"));
		tap("220");
		waitFor(() -> shownText().contains("PIN: |"));
		for (String k : new String[] { "201", "202", "203", "204", "223" })
			tap(k);
		waitFor(() -> shownText().contains("Armed Away") && shownText().contains("PIN: |"));
		home();
		SecurityButton alarm = (SecurityButton) button("Alarm");
		assertEquals(alarm.armedIcon, alarm.icon);
		tap("Alarm");
		waitFor(() -> shown() instanceof FolderView);
		tap("209");
		tap("221");
		waitFor(() -> shownText().contains("Disarmed"));
		home();
		assertEquals(((SecurityButton) button("Alarm")).disarmedIcon, ((SecurityButton) button("Alarm")).icon);
	}

	@Test
	void meterEventsShowInTheMeterView() throws Exception
	{
		home();
		tap("Power");
		waitFor(() -> shown() instanceof FolderView && ((FolderView) shown()).code == 106);
		// The first event carries both prices and the second only a usage, and the prices must
		// stay shown; the | after 0.15 pins the exact end of the price label.
		ScreenController.instance.isyInsteonEvent(new MeterEvent("electricity", 0, "0.12", "0.15", null));
		waitFor(() -> shownText().contains("Price: 0.12 / 0.15|"));
		ScreenController.instance.isyInsteonEvent(new MeterEvent("electricity", 2, null, null, "3.5"));
		waitFor(() -> shownText().contains("Usage: 3.5") && shownText().contains("Price: 0.12 / 0.15"));
		ScreenController.instance.isyInsteonEvent(new MeterEvent("steam", 0, "9", "9", null));
		// An event for another meter type must leave the view as it was; the pause gives it time
		// to be handled before the unchanged text is checked.
		Thread.sleep(200);
		waitFor(() -> shownText().contains("Price: 0.12 / 0.15|"));
	}

	@Test
	void commandWidgetSendsItsActionText() throws Exception
	{
		home();
		tap("More");
		waitFor(() -> shown().getName().equals("More"));
		tap("Fan Half");
		// 128 can only come back if the widget's action text reaches the client, because a DON
		// with no usable number is answered with 255.
		waitFor(() -> "128".equals(node("Fan Half").value));
	}

	@Test
	void statusBarDateAndDebugCorner() throws Exception
	{
		home();
		DateLabel date = (DateLabel) first(DateLabel.class);
		assertTrue(date.getText().startsWith(new SimpleDateFormat("M/d").format(new Date())));
		// Robot needs a real screen. The click lands 5 pixels inside the window's top left corner
		// and must open a MessageDialog holding the client's debug text.
		Robot robot = new Robot();
		java.awt.Point p = date.getTopLevelAncestor().getLocationOnScreen();
		robot.mouseMove(p.x + 5, p.y + 5);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> shown() instanceof MessageDialog && shownText().contains("commands handled"));
		tap("value-0");
		waitFor(() -> shown().getNode() == model().homeNode);
	}

	@Test
	void reconnectShowsTheLastFolderAndErrorsTheirScreens() throws Exception
	{
		home();
		tap("More");
		waitFor(() -> shown().getName().equals("More"));
		CardFolder before = shown();
		tap("nav-status");
		waitFor(() -> shown() != before && shown().getName().equals("More"));
		// onEdt runs the event on the event thread and waits, so the screen can be checked at
		// once: type 0 must show a HomePanel of type 21 and type 6 one of type 22.
		onEdt(() -> ScreenController.instance.isyInsteonEvent(new ISYEvent(0, null, null, null, null)));
		assertEquals(21, ((HomePanel) shown()).type);
		onEdt(() -> ScreenController.instance.isyInsteonEvent(new ISYEvent(6, null, null, null, null)));
		assertEquals(22, ((HomePanel) shown()).type);
		// Button 50 must lead to the HomePanel of type 2. Showing the home folder afterwards
		// leaves the shared program at home for the tests that follow.
		tap("50");
		waitFor(() -> shown() instanceof HomePanel && ((HomePanel) shown()).type == 2);
		onEdt(() -> ScreenController.instance.showFolder(model().homeNode));
	}
}
