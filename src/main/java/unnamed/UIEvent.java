package unnamed;

/**
 * An event from a control on the screen; the control is its source.
 */
public class UIEvent extends AppEvent
{
	/**
	 * Set by a handler that has dealt with the event.
	 */
	public boolean handled = false;

	public UIEvent()
	{
		super();
	}

	public ControlElement getControl()
	{
		// Throws ClassCastException when the source is not a ControlElement.
		return (ControlElement) getSource();
	}
}
