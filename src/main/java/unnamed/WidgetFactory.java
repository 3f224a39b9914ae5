/*
 * Maps device nodes to user-interface pieces by the node's numeric type. createFolderForNode
 * builds a FolderView with a view code for the type, and createWidget builds the matching widget
 * class. The other methods build named folders, home panels and layout specs, and it returns the
 * FolderFactory passed in at construction.
 */
package unnamed;

import mbdatasys.isydevice.widgets.IFolder;
import mbdatasys.isydevice.widgets.IWidget;

public final class WidgetFactory extends FolderFactory2
{
	public FolderFactory folderFactory = null;
	public WidgetFactory(FolderFactory folderFactory)
	{
		this.folderFactory = folderFactory;
	}
	
	@Override
	public final IFolder createFolderByName(String label)
	{
		return new CardFolder(label);
	}
	
	@Override
	public final IFolder createFolderForNode(DeviceNode node) throws WidgetException
	{
		IFolder folder = null;

		// Type 2 gives view 101 for the scene function and 100 otherwise. Type 1 gives 102 only
		// for the scene or group function, so any other type 1 node reaches the exception.
		if (node.type == 2)
		{
			if (node.function != null && (node.function.equals("scene")))
				folder = new FolderView(node, 101);
			else
				folder = new FolderView(node, 100);
		}
		else if (node.type == 1)
		{
			if (node.function != null && (node.function.equals("scene")))
				folder = new FolderView(node, 102);
			else // group
			if (node.function != null && (node.function.equals("group")))
				folder = new FolderView(node, 102);
		}
		else
		{
			// Types 3, 10, 9 and 8 map to views 103, 106, 105 and 104.
			if (node.type == 3)
			{
				folder = new FolderView(node, 103);
			}
			else if (node.type == 10)
			{
				folder = new FolderView(node, 106);
			}
			else if (node.type == 9)
			{
				folder = new FolderView(node, 105);
			}
			else if (node.type == 8)
				folder = new FolderView(node, 104);

		}

		// Any node that no branch matched ends here with a WidgetException naming the node.
		if (folder == null)
			throw new WidgetException("This node "+node+" has not be assigned a WidgetControl");
		
		return folder;
	}
	
	@Override
	public final IWidget createWidget(DeviceNode node) throws WidgetException
	{
		// Unlike createFolderForNode, an unmatched type returns null instead of throwing, so
		// callers must check the result. Types 0 and 5 share SensorWidget, and types 1 and 6 share
		// IoWidget with code 3.
		IWidget widget = null;

		if (node.type == 0 || node.type == 5)
		{
			widget = new SensorWidget(2, node.getName(), node);
		}
		else if (node.type == 1)
		{
			widget = new IoWidget(3, node.getName(), node);
		}
		else if (node.type == 6)
		{
			widget = new IoWidget(3, node.getName(), node);
		}
		else if (node.type == 8)
			widget = new SecurityButton(7, node.getName(), node);
		else if (node.type == 2)
		{
			widget = new ControlWidget(4, node.getName(), node);
		}
		else if (node.type == 10)
		{
			widget = new LevelWidget(9, node.getName(), node);
		}
		else if (node.type == 3)
		{
			widget = new MeterWidget(5, node.getName(), node);
		}
		else if (node.type == 9)
		{
			widget = new LockWidget(8, node.getName(), node);
		}
		else if (node.type == 4)
		{
			widget = new CameraWidget(6, node.getName(), node);
		}
		
		return widget;
	}

	@Override
	public final LayoutSpec createLayout(int mode, int hgap, int vgap)
	{
		return new LayoutSpec(mode, hgap, vgap);
	}
	
	@Override
	public final FolderFactory getFolderFactory()
	{
		return folderFactory;
	}
	
	@Override
	public final IFolder createPanel(int type)
	{
		return new HomePanel("", type);
	}

}
