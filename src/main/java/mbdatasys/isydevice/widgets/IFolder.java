package mbdatasys.isydevice.widgets;

import unnamed.ControlElement;
import unnamed.DeviceNode;

/**
 * A folder of pages shown in the middle of the screen.
 */
public interface IFolder
{
	public String getName();

	public DeviceNode getNode();

	public ControlElement findControl(String name);

	public void showNext();

	public void showPrevious();

	public void setTransition(int transition);
}
