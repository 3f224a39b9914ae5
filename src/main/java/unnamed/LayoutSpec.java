package unnamed;

/**
 * How a page lays out its widgets.
 */
public final class LayoutSpec
{
	public int mode;
	public int hgap;
	public int vgap;

	public LayoutSpec(int mode, int hgap, int vgap)
	{
		this.mode = mode;
		this.hgap = hgap;
		this.vgap = vgap;
	}
}
