package unnamed;

/**
 * A Camera widget: the camera icon and label; a tap opens the camera view.
 */
public final class LockWidget extends NodeButton
{
	private static final long serialVersionUID = 1L;

	public LockWidget(int code, String name, DeviceNode node)
	{
		super(code, name, node);
	}

	@Override
	public final void updateIcon()
	{
		icon = UiResources.loadIcon("/res/wicon_camera.png");
		setFont(UiResources.getFont("default-widget-button"));
		setForeground(Palette.FOREGROUND);
	}

	@Override
	public final void refreshState()
	{
		// The label is the only state shown; the camera icon never changes.
		setText(node.label);
	}
}
