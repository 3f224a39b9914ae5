package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

import mbdatasys.isydevice.widgets.IFolder;

/**
 * A panel of the screen: holds a folder, pages or controls.
 */
public class Panel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public String panelName;

	public Panel()
	{
		super();
	}

	public final void clear()
	{
		removeAll();
	}

	/**
	 * Shows the folder in this panel.
	 */
	public final void setFolder(IFolder folder)
	{
		// The folder must be a Component. The panel is not emptied first, so clear decides whether
		// the old content stays.
		add((Component) folder);
		revalidate();
		repaint();
	}

	/**
	 * All four sizes are pinned, so layouts that honour min or max keep the panel at this size.
	 */
	public final void setFixedSize(Dimension size)
	{
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setSize(size);
	}

	public final void addControl(ControlElement control)
	{
		add((Component) control);
	}

	public final void addComponent(Component c, String name)
	{
		add(c, name);
	}
}
