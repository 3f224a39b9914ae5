/*
 * Node button for an alarm node that shows an armed or disarmed icon with the node's label as its
 * text.
 */
package unnamed;

import com.universaldevices.upnp.UDControlPoint;

public final class SecurityButton extends NodeButton
{
	private static final long serialVersionUID = -3848356999682528619L;
	
	public SecurityButton(int type, String label, DeviceNode node)
	{
		super(type, label, node);
		// A recorded last security action is passed to the current client, which requires
		// ScreenController.instance and its client to exist.
		if (UDControlPoint.SECURITY_SYSTEM_LAST_ACTION != null)
			ScreenController.instance.client.patchSecurityEventBug(UDControlPoint.SECURITY_SYSTEM_LAST_ACTION);
	}

	@Override
	public final void updateIcon()
	{
		armedIcon = UiResources.loadIcon("/res/wicon_security_armed.png");
		disarmedIcon = UiResources.loadIcon("/res/wicon_security_disarmed.png");

		setFont(UiResources.getFont("default-widget-button"));
		setForeground(Palette.FOREGROUND);
	}

	@Override
	public final void refreshState()
	{
		// The label falls back to empty without a node, and the node must be an AlarmModeNode for
		// the armed check.
		String label = "";
		if (node!=null)
		{
			label = node.label;
		}

		// refresh security mode
		if (((AlarmModeNode) node).isArmed())
			icon = armedIcon;
		else
			icon = disarmedIcon;

		setText(label);
		// Repaints only while the button is on screen.
		if (isShowing())
			repaint();
	}
}
