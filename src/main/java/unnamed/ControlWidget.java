package unnamed;

/**
 * A Dimmer widget: on or off by its node's level, with its label. A tap toggles it, a hold opens
 * the dimmer view.
 */
public final class ControlWidget extends NodeButton
{
	private static final long serialVersionUID = 1L;

	public ControlWidget(int code, String name, DeviceNode node)
	{
		super(code, name, node);
	}

	@Override
	public final void updateIcon()
	{
		// A scene shows the same icon when on and when off.
		if ("scene".equals(node.function))
		{
			onIcon = UiResources.loadIcon("/res/wicon_scene.png");
			offIcon = onIcon;
		}
		else
		{
			onIcon = UiResources.loadIcon("/res/wicon_device_on.png");
			offIcon = UiResources.loadIcon("/res/wicon_device_off.png");
		}
		setFont(UiResources.getFont("default-widget-button"));
		setForeground(Palette.FOREGROUND);
	}

	@Override
	public final void refreshState()
	{
		// The node must be a SceneNode. State 2 shows the off icon; any other state shows the on
		// icon.
		currentIcon = ((SceneNode) node).getState() == 2 ? offIcon : onIcon;
		setText(node.label);
	}
}
