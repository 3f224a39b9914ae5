package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Displays the stream of a camera node over a background image.
 * 
 */
public final class CameraPanel extends ValueControl {

	public DeviceNode cameraNode = null;

	public FolderView context;

	/**
	 * Background image painted behind the stream.
	 */
	public ImageIcon background = null;

	/**
	 * Stream to paint.
	 */
	public CameraStream stream;

	public CameraPanel(DeviceNode node, FolderView c) {
		super(node, c);
		cameraNode = node;
		context = c;
		initLayout();
	}

	/**
	 * Start reading the stream on its own thread.
	 */
	public final void startStream() {
		// Each call starts a new thread on the same stream.
		Thread t = new Thread(stream, "Camera");
		t.start();
	}

	/**
	 * Stop the stream.
	 */
	private void stopStream() {
		stream.stop();
	}

	/**
	 * Stop the stream.
	 */
	public final void stopChanging() {
		stopStream();
	}
	private void initLayout() {
		background = UiResources.loadIcon("/res/ctrl-camera-box.png");
		setSize(320, 240);
		// Computed after setSize(320, 240), so x is always 0.
		int x = (this.getWidth() - 320) / 2;
		Panel cameraPanel = createCameraPanel();
		cameraPanel.setSize(new Dimension(320, 240));
		cameraPanel.setLocation(x, 0);
		Panel buttonPanel = createButtonPanel();
		// The button panel is sized and placed but never added, so it is not shown.
		buttonPanel.setSize(new Dimension(270, 205));
		buttonPanel.setLocation(30, 35);
		add(cameraPanel);
	}

	private Panel createCameraPanel() {
		Panel p = createPanel();
		p.setLayout(new BorderLayout());
		int streamType = 2;
		/*
		 * When forceStill is "true" and a streamURL is set, that URL is used
		 * with stream type 1.
		 */
		String address = cameraNode.address;
		// Stream type 2 uses the node address; forceStill "true" with a non-blank streamURL
		// switches to type 1 with that URL.
		if (Settings.streamEnabled || IsyConfig.isKnownOs()) {
			String forceStill = (String) cameraNode.properties.get("forceStill");
			if (forceStill != null && forceStill.trim().equals("true")) {
				String streamUrl = (String) cameraNode.properties.get("streamURL");
				if (streamUrl != null && streamUrl.trim().length() > 0) {
					address = StringUtil.decode(streamUrl);
					streamType = 1;
				}
			}
		}

		stream = StreamFactory.create(address, streamType);
		// The factory result must be a JComponent, or this cast throws.
		p.add((JComponent) stream, BorderLayout.CENTER);
		return p;
	}

	private Panel createButtonPanel() {

		Panel p = createPanel();
		p.setLayout(new GridLayout(3, 2, 0, 0));

		// The numbers are passed to ControlButton as they stand; the grid fills row by row, two
		// per row.
		ControlButton b1 =
			new ControlButton(72, "",
				cameraNode);
		ControlButton b2 =
			new ControlButton(70, "", cameraNode);
		ControlButton b3 =
			new ControlButton(74, "", cameraNode);
		ControlButton b4 =
			new ControlButton(75, "", cameraNode);
		ControlButton b5 =
			new ControlButton(73, "", cameraNode);
		ControlButton b6 =
			new ControlButton(71, "", cameraNode);

		p.add(b1);
		p.add(b2);
		p.add(b3);
		p.add(b4);
		p.add(b5);
		p.add(b6);

		return p;
	}

	public final void paintComponent(Graphics g) {
		if (background != null) {
			background.paintIcon(this, g, 0, 0);
		}
		super.paintComponent(g);
	}

	/**
	 * Does nothing for the camera panel.
	 */
	public final void applyDelta(int delta) {
	}

	/**
	 * Log the node and repaint.
	 */
	public final void update() {
		// Assumes the node is a PropertyNode.
		PropertyNode n = (PropertyNode) cameraNode;
		Log.log("DEBUG: reReadPropertyValues() " + n.toString());
		repaint();
	}

	private static Panel createPanel() {
		Panel p = new Panel();
		p.setOpaque(false);
		return p;
	}

	public final void setCameraNode(DeviceNode node) {
		this.cameraNode = node;
	}

	public final DeviceNode getCameraNode() {
		return cameraNode;
	}

	public final void setContext(FolderView c) {
		this.context = c;
	}

	public final FolderView getContext() {
		return context;
	}

	public final void setBackground(ImageIcon background) {
		this.background = background;
	}

	/**
	 * @return the background icon resource loaded for the panel, if any
	 */
	public final ImageIcon getBackgroundIcon() {
		return background;
	}
}
