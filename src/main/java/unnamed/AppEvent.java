/*
 * Event value holding an int type (starting at -1), a source object and a timestamp that the
 * constructors set from the current millisecond clock.
 */
package unnamed;

public class AppEvent
{
	private long time = -1L;
	private int type = -1;
	private Object sourceObject;

	public AppEvent()
	{
		super();
		setTime(System.currentTimeMillis());
	}

	public AppEvent(Object source)
	{
		// Runs the no-argument constructor first, so the time is stamped before the source is
		// stored.
		this();
		setSource(source);
	}

	@Override
	public String toString()
	{
		return "AppEvent[ type=" + getType() + " source=" + getSource() + "]";
	}

	public void setSource(Object source)
	{
		this.sourceObject = source;
	}

	public Object getSource()
	{
		return sourceObject;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public long getTime()
	{
		return time;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

}
