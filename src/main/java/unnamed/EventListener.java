package unnamed;

/**
 * Receives the events of the widgets and the model.
 */
public interface EventListener
{
	public void onEvent(UIEvent event);

	public void dispatchWidgetClick(WidgetEvent event);

	public void handleWidgetPress(WidgetEvent event);

	public void handleScreenEvent(ScreenChangeEvent event);
}
