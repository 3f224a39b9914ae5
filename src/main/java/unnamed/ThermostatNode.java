/*
 * Device node for a thermostat that keeps a mode index and a set point as ints alongside the
 * inherited string value. Mode indexes MODE_LABELS, so it must stay between 0 and 7 for
 * getModeLabel and toString to work.
 */
package unnamed;

public final class ThermostatNode extends DeviceNode
{
	public static final String[] MODE_LABELS = new String[]
	{
			"Off", "Heat", "Cool", "Auto", "Fan", "Program Auto", "Program Heat", "Program Cool"
	};

	public int mode;
	public int setPoint;

	public ThermostatNode(Connection connection, int address)
	{
		super(connection, address);
		// Starts in mode 7, which labels as Program Cool, with value "0" and set point 136.
		setMode(7);
		setValueInt(0);
		setSetPoint(136);
	}

	@Override
	public final String toString()
	{
		return "ISYNode" + "[" + typeNames[type] + " address='" + address + "' label='" + label + "' uid=" + getName()
				+ " value=" + value + " mode=" + mode + " mode.label='" + getModeLabel() + "' setPoint='" + setPoint
				+ "']";
	}

	private void setValueInt(int value)
	{
		setValue(String.valueOf(value));
	}

	/**
	 * @return the current value as an integer, or -1 if none is set
	 */
	public final int getValue()
	{
		String text = (String) this.value;
		if (text == null || text.trim().equals(""))
		{
			return -1;
		}
		// Text that is not an integer throws NumberFormatException.
		return Integer.parseInt(text);
	}

	public final String getModeLabel()
	{
		return MODE_LABELS[mode];
	}

	public final void setMode(Object mode)
	{
		// Parses the argument's string form, so a non-numeric argument throws
		// NumberFormatException and null throws NullPointerException; setSetPoint behaves the same
		// way.
		this.mode = Integer.parseInt(mode.toString());
	}

	@Override
	public final void setValue(Object value)
	{
		super.setValue(value);
	}

	public final void setSetPoint(Object setPoint)
	{
		this.setPoint = Integer.parseInt(setPoint.toString());
	}

}
