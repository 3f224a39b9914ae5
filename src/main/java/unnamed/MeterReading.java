package unnamed;

/**
 * An energy meter (electricity, gas, oil or water): its prices and its use, from meter events.
 */
public final class MeterReading extends DimmableNode
{
	/**
	 * Set by Connection.updateMeter, which tells the screen only when notify is true.
	 */
	public Object tariff;
	public Object rawReading;
	public Object usage;

	/**
	 * Set by a type 1 meter event, a price alert.
	 */
	public boolean alert = false;

	public MeterReading(Connection model, int type)
	{
		super(model, type);
	}
}
