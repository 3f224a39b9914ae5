package unnamed;

import javax.swing.ImageIcon;

/**
 * A Folder widget (its tap opens the folder) or a Blank one: the node's icon, if any, and label.
 */
public final class SensorWidget extends NodeButton
{
	private static final long serialVersionUID = 1L;

	public SensorWidget(int code, String name, DeviceNode node)
	{
		super(code, name, node);
	}

	@Override
	public final void updateIcon()
	{
		// A missing icon, or one that is not an ImageIcon, leaves icon null, so only the label
		// shows.
		if (node.icon instanceof ImageIcon)
			icon = (ImageIcon) node.icon;
		setFont(UiResources.getFont("default-widget-button"));
		setForeground(Palette.FOREGROUND);
	}

	@Override
	public final void refreshState()
	{
		// Shows the label only, with no state attached to it.
		setText(node.label);
	}
}
