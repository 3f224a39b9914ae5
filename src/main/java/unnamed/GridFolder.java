package unnamed;

import java.awt.GridLayout;

import mbdatasys.isydevice.widgets.IWidget;

/**
 * A page of widgets laid out in a grid. Pages are shown as cards inside a
 * card folder.
 */
public final class GridFolder extends Panel implements DeviceNode2 {

	private static final long serialVersionUID = 1L;

	/**
	 * Grid layout of the page.
	 */
	public GridLayout layout = null;

	/**
	 * The ID of the page.
	 */
	public int pageId = -1;

	/**
	 * Number of widgets the page holds.
	 */
	private int capacity = 0;

	public GridFolder(int id, int widgetsPerRow, int widgetsPerColumn) {
		super();
		pageId = id;
		// Capacity is the product of the two counts, e.g. 3 by 4 holds 12 widgets.
		capacity = widgetsPerRow * widgetsPerColumn;
		createLayout(widgetsPerRow, widgetsPerColumn);
	}
	/**
	 * Create the grid layout with 20 pixel gaps.
	 */
	private void createLayout(int widgetsPerRow, int widgetsPerColumn) {
		// GridLayout takes rows then columns: widgetsPerColumn rows of widgetsPerRow.
		layout = new GridLayout(widgetsPerColumn, widgetsPerRow);

		layout.setHgap(20);
		layout.setVgap(20);
		setLayout(layout);
	}

	public final void relayout() {
		layout.layoutContainer(this);
		this.invalidate();
	}

	public final void addWidget(IWidget widget) {
		addControl((ControlElement) widget);
	}

	public final int getPageId() {
		return pageId;
	}

	public final boolean isFull() {
		boolean full = false;
		// isFull is true at or past capacity; adding is not blocked here.
		if (getComponents().length >= capacity) {
			full = true;
		}
		return full;
	}

	/**
	 * Find a component by name.
	 * 
	 * @param name
	 *            of the requested widget that is in one of the folders
	 * @return the GUI object associated with the name if found
	 */
	public final IWidget findWidget(String name) {
		IWidget finder = null;
		int max = getComponentCount();
		for (int i = 0; i < max; i++) {
			// Every child is cast to IWidget; others throw ClassCastException.
			IWidget found = (IWidget) getComponent(i);
			// Widgets without a control name never match.
			if (found.getControlName() != null
				&& found.getControlName().equals(name)) {
				finder = found;
				break;
			}
		}
		return finder;
	}
}
