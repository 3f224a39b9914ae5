package unnamed;

import javax.swing.JComponent;

import mbdatasys.isydevice.widgets.IWidget;

/**
 * The part of a control view that shows its node. It is found under the node's key, so a status
 * event for the node refreshes the view.
 */
public class ValueControl extends JComponent implements IWidget, ControlElement
{
	private static final long serialVersionUID = 1L;

	public DeviceNode node;
	public FolderView view;

	public ValueControl(DeviceNode node, FolderView view)
	{
		this.node = node;
		this.view = view;
	}

	public final String getControlName()
	{
		// The node's key serves as control name, so a status event for the node finds this view.
		// It is null without a node.
		return node == null ? null : node.getKey();
	}

	public final int getWidgetType()
	{
		// -1 keeps it apart from widget codes, which run from 0 upward.
		return -1;
	}

	public final DeviceNode getNode()
	{
		return node;
	}

	public final void refreshState()
	{
		update();
	}

	public final void redraw()
	{
		repaint();
	}

	/**
	 * Shows the node's current state in the view.
	 */
	public void update()
	{
		// Without a view, only this component repaints.
		if (view != null)
			view.refresh();
		repaint();
	}
}
