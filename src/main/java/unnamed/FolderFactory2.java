/*
 * Abstract maker of folders, widgets, panels and layouts; FolderFactory skips a child whose
 * createWidget throws or returns null, and turns a createFolderForNode failure into
 * FolderException.
 */
package unnamed;

import mbdatasys.isydevice.widgets.IFolder;
import mbdatasys.isydevice.widgets.IWidget;

/**
 * Builds the folders, widgets and panels of the screen.
 */
public abstract class FolderFactory2
{
	public abstract IFolder createFolderByName(String label);

	public abstract IFolder createFolderForNode(DeviceNode node) throws WidgetException;

	public abstract IWidget createWidget(DeviceNode node) throws WidgetException;

	public abstract LayoutSpec createLayout(int mode, int hgap, int vgap);

	public abstract FolderFactory getFolderFactory();

	public abstract IFolder createPanel(int type);
}
