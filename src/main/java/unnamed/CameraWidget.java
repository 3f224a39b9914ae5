/*
 * A camera widget button always shows the camera icon and the node's label. updateIcon loads that
 * icon, font and color, and refreshState then shows the loaded icon, with an empty label when
 * there is no node.
 */
package unnamed;

/**
 * A button that shows a camera icon and the node's label.
 */
public final class CameraWidget extends NodeButton {

	private static final long serialVersionUID = -3848356999682528619L;

	public CameraWidget(int id, String labelString, DeviceNode n) {
		super(id, labelString, n);
	}

	public final void updateIcon() {
		onIcon = UiResources.loadIcon("/res/wicon_camera.png");
		setFont(UiResources.getFont("default-widget-button"));
		setForeground(Palette.FOREGROUND);
	}

	public final void refreshState() {

		String labelText = "";
		if (node != null) {
			labelText = node.label;
		}

		currentIcon = onIcon;

		setLabel(labelText);
		if (this.isShowing()) {
			repaint();
		}
	}
}
