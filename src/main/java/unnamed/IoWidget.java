/*
 * A node button whose icon pair follows the node: updateIcon chooses it from the "onIcon" property
 * for type 6 nodes, otherwise from the node's function. refreshState shows the off icon for state
 * 2, else the on icon.
 */
package unnamed;

public final class IoWidget extends NodeButton {
	private static final long serialVersionUID = -888118906129473082L;

	public IoWidget(int id, String lbl, DeviceNode n) {
		super(id, lbl, n);

	}

	public final void updateIcon() {
		// If a type 6 node has no "onIcon" property, both icons keep their previous values.
		if (node.type == 6) {
			String iconName = (String) node.properties.get("onIcon");
			if (iconName != null) {
				// Names match ignoring case, so "RED" picks the red pair; every plain color shares
				// the same off icon.
				if (iconName.equalsIgnoreCase("red")) {
					onIcon = UiResources.loadIcon("/res/wicon_io_red.png");
					offIcon = UiResources.loadIcon("/res/wicon_io_off.png");
				} else if (iconName.equalsIgnoreCase("green")) {
					onIcon = UiResources.loadIcon("/res/wicon_io_green.png");
					offIcon = UiResources.loadIcon("/res/wicon_io_off.png");
				} else if (iconName.equalsIgnoreCase("yellow")) {
					onIcon = UiResources.loadIcon("/res/wicon_io_yellow.png");
					offIcon = UiResources.loadIcon("/res/wicon_io_off.png");
				} else if (iconName.equalsIgnoreCase("garage-green")) {
					onIcon =
						UiResources.loadIcon("/res/wicon_iogarage_green.png");
					offIcon =
						UiResources.loadIcon("/res/wicon_iogarage_off.png");
				} else if (iconName.equalsIgnoreCase("garage-red")) {
					onIcon = UiResources.loadIcon("/res/wicon_iogarage_red.png");
					offIcon =
						UiResources.loadIcon("/res/wicon_iogarage_off.png");
				} else {
					// Any other name, such as "blue", falls back to the yellow pair.
					onIcon = UiResources.loadIcon("/res/wicon_io_yellow.png");
					offIcon = UiResources.loadIcon("/res/wicon_io_off.png");
				}
			}
		} else {
			// With no function set, the icons are left unchanged; "scene" uses one image for both
			// states.
			if (node.function != null) {
				if (node.function.equals("scene")) {
					onIcon = UiResources.loadIcon("/res/wicon_scene.png");
					offIcon = UiResources.loadIcon("/res/wicon_scene.png");
				} else {
					onIcon = UiResources.loadIcon("/res/wicon_device_on.png");
					offIcon = UiResources.loadIcon("/res/wicon_device_off.png");
				}
			}
		}
		setFont(UiResources.getFont("default-widget-button"));
		setForeground(Palette.FOREGROUND);
	}

	/**
	 * Show the icon matching the node's state, and the label.
	 */
	public final void refreshState() {
		String labelText = "";
		if (this.node != null) {
			labelText = node.label;
		}
		// The node must be a SceneNode for this cast to succeed.
		SceneNode n = (SceneNode) this.node;
		if (n.getState() == 2) {
			currentIcon = offIcon;
		} else {
			currentIcon = onIcon;
		}
		setLabel(labelText);
		// A hidden widget is not repainted; its new icon shows on its next paint.
		if (this.isShowing()) {
			repaint();
		}
	}
}
