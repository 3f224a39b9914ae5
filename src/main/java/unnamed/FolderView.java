/*
 * Builds the control view of one node from its code. The constructor places labels, ControlButtons
 * and one display element on a single card at fixed pixel positions, and refresh then fills the
 * labels from the node. refresh casts the node to the class its code expects, so the code must
 * match the node's class. The camera stream runs only between activate and unload.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;

import mbdatasys.isydevice.widgets.IControl;

/**
 * The control view of a node, by its code: 100 dimmer, 101 dimmer scene, 102 relay scene or
 * group, 103 thermostat, 104 security keypad, 105 camera, 106 meter.
 */
public final class FolderView extends CardFolder implements IControl
{
	private static final long serialVersionUID = 1L;

	public int code;
	/**
	 * Set only for code 104, where refresh reads its PIN.
	 */
	public Object securityController = null;

	private final Panel content = new Panel();
	private final ValueControl display;
	private final JLabel title = label("default-control-label", 0, 0, 800, 44);
	private JLabel line1;
	private JLabel line2;
	private JLabel line3;

	public FolderView(DeviceNode node, int code) throws WidgetException
	{
		super(node.label);
		setNode(node);
		this.code = code;
		setOpaque(false);
		content.setLayout(null);
		content.setOpaque(false);
		title.setHorizontalAlignment(JLabel.CENTER);

		// Each branch assigns display exactly once; an unknown code throws before anything is
		// added to the card.
		if (code == 100)
		{
			SliderView slider = new SliderView(node, this);
			slider.setBounds(200, 60, 400, 30);
			content.add(slider);
			display = slider;
			// The four buttons get the slider as their statusIndicator.
			button(27, 140, 110).statusIndicator = slider;
			button(28, 260, 110).statusIndicator = slider;
			button(25, 440, 110).statusIndicator = slider;
			button(26, 560, 110).statusIndicator = slider;
		}
		else if (code == 101 || code == 102)
		{
			display = new ValueControl(node, this);
			line1 = label("mode-label", 0, 60, 800, 35);
			line1.setHorizontalAlignment(JLabel.CENTER);
			button(27, 280, 110);
			button(28, 420, 110);
		}
		else if (code == 103)
		{
			display = new ValueControl(node, this);
			line1 = label("temperature-label", 60, 50, 300, 60);
			line2 = label("stepoint-label", 60, 120, 320, 30);
			line3 = label("mode-label", 60, 160, 340, 35);
			button(29, 410, 60);
			button(30, 410, 150);
			// Six mode buttons are laid out in two columns of three: i = 3 lands at x 655, y 130.
			int[] modes = { 70, 71, 72, 73, 74, 75 };
			for (int i = 0; i < modes.length; i++)
				button(modes[i], 540 + (i % 2) * 115, 50 + (i / 2) * 80);
		}
		else if (code == 104)
		{
			display = new ValueControl(node, this);
			securityController = new SecurityController(this);
			line1 = label("mode-label", 40, 70, 340, 35);
			line2 = label("mode-label", 40, 120, 340, 35);
			// Sixteen keypad slots are laid out in rows of four and -1 leaves a gap, so the last
			// row holds 200 and 223 at x 420 and 690, y 240.
			int[] keys = { 201, 202, 203, 220, 204, 205, 206, 221, 207, 208, 209, 222, 200, -1, -1, 223 };
			for (int i = 0; i < keys.length; i++)
				if (keys[i] != -1)
					button(keys[i], 420 + (i % 4) * 90, 48 + (i / 4) * 64);
		}
		else if (code == 105)
		{
			// The camera panel is 320 by 240 and sits centred across the 800-pixel width.
			display = new CameraPanel(node, this);
			display.setBounds(240, 50, 320, 240);
			content.add(display);
		}
		else if (code == 106)
		{
			display = new ValueControl(node, this);
			line1 = label("current-meter-large", 60, 60, 680, 40);
			line2 = label("meter-text", 60, 110, 680, 30);
			line3 = label("data-label", 60, 150, 680, 30);
		}
		else
			throw new WidgetException("No control view for code " + code);

		// refresh comes last because it writes to the labels created above.
		addComponent(content, "1");
		showCard(1);
		refresh();
	}

	private JLabel label(String font, int x, int y, int w, int h)
	{
		JLabel l = new JLabel();
		l.setFont(UiResources.getFont(font));
		l.setForeground(Color.WHITE);
		l.setBounds(x, y, w, h);
		content.add(l);
		return l;
	}

	private ControlButton button(int buttonCode, int x, int y)
	{
		// Each button is named ctrl- plus its code and is bound to this view's node.
		ControlButton b = new ControlButton(buttonCode, "ctrl-" + buttonCode, node);
		b.setLocation(x, y);
		content.add(b);
		return b;
	}

	/**
	 * Shows the node's current state.
	 */
	public final void refresh()
	{
		title.setText(node.label);
		// Code 105 updates only the title.
		if (code == 100)
			((SliderView) display).view.setValue(((DimmableNode) node).getLevel());
		else if (code == 101 || code == 102)
			line1.setText(((SceneNode) node).getState() == 1 ? "On" : "Off");
		else if (code == 103)
		{
			ThermostatNode t = (ThermostatNode) node;
			line1.setText(String.valueOf(t.getValue()));
			line2.setText("Set point: " + t.setPoint);
			line3.setText("Mode: " + t.getModeLabel());
		}
		else if (code == 104)
		{
			line1.setText(((AlarmModeNode) node).getModeName());
			// One star per PIN character, so the digits are never shown.
			line2.setText("PIN: " + "*".repeat(((SecurityController) securityController).pin.length()));
		}
		else if (code == 106)
		{
			MeterReading m = (MeterReading) node;
			// shown prints a dash for any value the meter has not reported yet.
			line1.setText("Price: " + shown(m.tariff) + " / " + shown(m.rawReading) + (m.alert ? "  ALERT" : ""));
			line2.setText("Usage: " + shown(m.usage));
			line3.setText(m.function);
		}
		repaint();
	}

	private static Object shown(Object value)
	{
		return value == null ? "-" : value;
	}

	/**
	 * The display is found under the node's key, so the node's status events refresh this view.
	 */
	public final ControlElement findControl(String name)
	{
		// A null name or any other name gives null.
		if (name != null && name.equals(display.getControlName()))
			return display;
		return null;
	}

	/**
	 * Starts what the view runs: the camera's stream.
	 */
	public final void activate()
	{
		if (display instanceof CameraPanel)
			((CameraPanel) display).startStream();
	}

	/**
	 * Stops the camera stream; the other codes have nothing to stop.
	 */
	public final void unload()
	{
		if (display instanceof CameraPanel)
			((CameraPanel) display).stopChanging();
	}
}
