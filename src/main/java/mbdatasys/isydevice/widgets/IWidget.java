package mbdatasys.isydevice.widgets;

import unnamed.DeviceNode;

/**
 * A widget bound to a node: its code selects what a tap or a hold does.
 */
public interface IWidget
{
	public String getControlName();

	public int getWidgetType();

	public DeviceNode getNode();

	public void refreshState();

	public void redraw();
}
