package unnamed;

/**
 * The keypad of the security view: digits build the PIN that arm and disarm send.
 */
public final class SecurityController
{
	public final StringBuilder pin = new StringBuilder();

	private final FolderView view;

	public SecurityController(FolderView view)
	{
		this.view = view;
	}

	/**
	 * A digit (200 to 209) is added to the PIN; clear (220) empties it.
	 */
	public final void handleButton(ControlButton button)
	{
		if (button.code >= 200 && button.code <= 209)
			pin.append((char) ('0' + button.code - 200));
		else if (button.code == 220)
			pin.setLength(0);
		view.refresh();
	}

	public final void resetState()
	{
		pin.setLength(0);
		view.refresh();
	}
}
