package unnamed;

/**
 * A button of the top and bottom bars: the page arrows show their icons, the others their
 * names.
 */
public final class NavButton extends NodeButton
{
	private static final long serialVersionUID = 1L;

	public NavButton(int code, String name, DeviceNode node)
	{
		super(code, name, node);
	}

	@Override
	public final void updateIcon()
	{
		// The page arrows show an icon only, with no text, and keep the constructor's font.
		if (controlName.equals("nav-prev"))
			icon = UiResources.loadIcon("/res/nav_page_lf_active.png");
		else if (controlName.equals("nav-next"))
			icon = UiResources.loadIcon("/res/nav_page_rt_active.png");
		else
		{
			setFont(UiResources.getFont("default-label"));
			// Drops the first four characters and capitalizes the fifth, so "nav-home" shows
			// "Home". Names shorter than five characters throw.
			setText(controlName.substring(4, 5).toUpperCase() + controlName.substring(5));
		}
	}
}
