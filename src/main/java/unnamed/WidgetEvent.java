package unnamed;

/**
 * A tap or a hold on a widget.
 */
public final class WidgetEvent extends UIEvent
{
	public WidgetEvent(ControlElement widget)
	{
		setSource(widget);
		// Taps and holds share type 0; the listener method they reach tells them apart.
		setType(0);
	}
}
