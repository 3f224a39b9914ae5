package unnamed;

import java.awt.GridLayout;

/**
 * Lays its components out in rows that fill the container.
 */
public final class RowLayout extends GridLayout
{
	private static final long serialVersionUID = 1L;

	public RowLayout(int rows, int hgap, int vgap)
	{
		// Zero columns lets GridLayout add columns as needed to fit the fixed row count.
		super(rows, 0, hgap, vgap);
	}
}
