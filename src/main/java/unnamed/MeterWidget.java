package unnamed;

/**
 * A Thermostat widget: its label with the set point; a tap opens the thermostat view.
 */
public final class MeterWidget extends NodeButton
{
	private static final long serialVersionUID = 1L;

	public MeterWidget(int code, String name, DeviceNode node)
	{
		super(code, name, node);
	}

	@Override
	public final void updateIcon()
	{
		setFont(UiResources.getFont("default-widget-button"));
		setForeground(Palette.FOREGROUND);
	}

	@Override
	public final void refreshState()
	{
		// The cast holds only when this widget's node is a ThermostatNode; any other node throws
		// here.
		ThermostatNode t = (ThermostatNode) node;
		setText(node.label + " " + t.setPoint);
	}
}
