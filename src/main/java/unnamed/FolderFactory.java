package unnamed;

import mbdatasys.isydevice.widgets.IDeviceScreen;
import mbdatasys.isydevice.widgets.IFolder;
import mbdatasys.isydevice.widgets.IWidget;

/**
 * Builds what the screen shows: a folder node's widgets in pages, a node's control view, or a
 * panel of a given type.
 */
public final class FolderFactory
{
	private final IDeviceScreen screen;

	public FolderFactory(IDeviceScreen screen)
	{
		this.screen = screen;
	}

	/**
	 * One widget for each child of the folder node, widgetMax (default 12) to a page, four
	 * across.
	 */
	public final IFolder createRootFolder(DeviceNode node)
	{
		FolderFactory2 widgets = screen.getController();
		CardFolder folder = (CardFolder) widgets.createFolderByName(node.label);
		folder.setNode(node);
		int max = 12;
		Object widgetMax = node.properties.get("widgetMax");
		if (widgetMax != null)
			max = Math.max(1, Integer.parseInt(widgetMax.toString().trim()));
		// widgetMax 7 gives 4 columns and (7 + 3) / 4 = 2 rows. widgetMax 3 gives 3 columns and 1
		// row.
		int columns = Math.min(max, 4);
		int rows = (max + columns - 1) / columns;
		GridFolder page = null;
		int pages = 0;
		for (int i = 0; node.children != null && i < node.children.size(); i++)
		{
			DeviceNode child = (DeviceNode) node.children.get(i);
			IWidget widget;
			try
			{
				widget = widgets.createWidget(child);
			}
			catch (WidgetException e)
			{
				// A child with no widget is left out, and the rest are still built.
				Log.info("No widget for " + child + " " + e.getMessage());
				continue;
			}
			if (widget == null)
				continue;
			// The widget shows its node's state before it goes on a page.
			widget.refreshState();
			if (page == null || page.isFull())
			{
				// Pages are numbered from 1, the numbers showCard uses.
				page = new GridFolder(++pages, columns, rows);
				page.setOpaque(false);
				folder.addPage(page);
			}
			page.addWidget(widget);
		}
		// A folder with no widgets still gets an empty page, so showCard(1) has a card to show.
		if (page == null)
		{
			page = new GridFolder(1, columns, rows);
			page.setOpaque(false);
			folder.addPage(page);
		}
		folder.setOpaque(false);
		folder.showCard(1);
		return folder;
	}

	public final IFolder createFolderOfType(DeviceNode node, int type)
	{
		return screen.getController().createPanel(type);
	}

	/**
	 * The control view of a device node.
	 */
	public final IFolder createFolder(DeviceNode node)
	{
		try
		{
			return screen.getController().createFolderForNode(node);
		}
		catch (WidgetException e)
		{
			// FolderException is unchecked, so callers need no throws clause.
			throw new FolderException(e.getMessage());
		}
	}
}
