package unnamed;

import java.awt.Graphics;

/**
 * A widget that shows a level meter for a dimmer device.
 */
public final class LevelWidget extends NodeButton {

	private static final long serialVersionUID = 4017158605316509101L;

	/**
	 * The meter paints the current load level.
	 */
	public MeterBar meter = new MeterBar(1);

	/**
	 * True if the dimmer meter is shown or not.
	 */
	public boolean meterVisible = true;

	/**
	 * Create a load changer
	 * 
	 * @param id
	 *            the widget identifier
	 * @param label
	 *            the text name shown on the widget
	 * @param n
	 *            the dimmable device that this widget controls
	 */
	public LevelWidget(int id, String label, DeviceNode n) {
		super(id, label, n);

		// The meter range 0 to 255 is the scale getLevel values are plotted against.
		meter.setSize(120, 10);
		meter.setMinimum(0.0F);
		meter.setMaximum(255.0F);
		meter.setValue(0.0F);
		meter.font = UiResources.getFont("small-widget-font");

		// Scenes have no single load level, so their meter is hidden.
		if (n.function != null) {
			if (n.function.equals("scene")) {
				meterVisible = false;
			}
		}
	}

	/**
	 * Paint this widget and the associated meter.
	 */
	public final void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (meterVisible) {
			g.translate(meter.getX(), meter.getY());
			// Paired with paintLayer(g, -1) so the meter is drawn inside a balanced layer.
			paintLayer(g, 1);
			meter.paintComponent(g);
			paintLayer(g, -1);
			g.translate(-meter.getX(), -meter.getY());
		}
	}

	public final void updateIcon() {
		if (node.function != null) {
			if (node.function.equals("scene")) {
				onIcon = UiResources.loadIcon("/res/wicon_scene.png");
				offIcon = UiResources.loadIcon("/res/wicon_scene.png");
			} else {
				onIcon = UiResources.loadIcon("/res/wicon_device_on.png");
				offIcon = UiResources.loadIcon("/res/wicon_device_off.png");
			}
		}
		setFont(UiResources.getFont("default-widget-button"));
		setForeground(Palette.FOREGROUND);
	}

	/**
	 * Update the icon, label and meter from the node.
	 */
	public final void refreshState() {
		String labelText = "";

		if (node != null) {
			labelText = node.label;
		}

		// Casts assume the node is both a SceneNode and a DimmableNode; another node type throws
		// ClassCastException.
		SceneNode n = (SceneNode) node;
		// State 2 shows the off icon; every other state shows the on icon.
		if (n.getState() == 2) {
			currentIcon = offIcon;
		} else {
			currentIcon = onIcon;
		}

		// Centers the meter and places it 20 pixels above the bottom, e.g. a 200 wide widget puts
		// it at x = 40.
		int mx = (getWidth() - meter.getWidth()) / 2;
		int my = getHeight() - 20;
		meter.setLocation(mx, my);

		/**
		 * Lookup and read the value from the model.
		 */

		DimmableNode dimmer = (DimmableNode) this.node;
		int level = dimmer.getLevel();
		meter.setValue(level);

		setLabel(labelText);
		// Repaint is skipped while the widget is not on screen.
		if (this.isShowing()) {
			repaint();
		}
	}
}
