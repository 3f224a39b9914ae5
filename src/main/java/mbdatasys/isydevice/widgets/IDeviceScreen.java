/*
 * Lets the controller swap the shown folder, mark the screen busy and redraw it; getController
 * returns the factory for folders and widgets.
 */
package mbdatasys.isydevice.widgets;

import unnamed.FolderFactory2;

/**
 * The screen the controller draws on.
 */
public interface IDeviceScreen
{
	public void setBusy(boolean busy);

	public void refresh(boolean force);

	public IFolder getFolder();

	public void dispose();

	public FolderFactory2 getController();

	public void setFolder(IFolder folder);
}
