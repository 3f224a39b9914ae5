/*
 * Stand-in for the controller's client library (not the real one, which can't be had here):
 * a meter's event (type 8). Meter event type 0 and 1 carry prices, 2 the utilization.
 */
package universaldevice.remoteclient;

public class MeterEvent extends ISYEvent
{
	private final String meterFunction;
	private final Integer meterEventType;
	private final Object basePrice;
	private final Object currentPrice;
	private final Object currentUtilization;

	public MeterEvent(String meterFunction, int meterEventType, Object basePrice, Object currentPrice, Object currentUtilization)
	{
		super(8, null, null, null, null);
		this.meterFunction = meterFunction;
		this.meterEventType = Integer.valueOf(meterEventType);
		this.basePrice = basePrice;
		this.currentPrice = currentPrice;
		this.currentUtilization = currentUtilization;
	}

	public String getMeterFunction()
	{
		return meterFunction;
	}

	public Integer getMeterEventType()
	{
		return meterEventType;
	}

	public Object getBasePrice()
	{
		return basePrice;
	}

	public Object getCurrentPrice()
	{
		return currentPrice;
	}

	public Object getCurrentUtilization()
	{
		return currentUtilization;
	}
}
