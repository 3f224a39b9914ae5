package unnamed;

/** Describes an exception thrown if a Widget is not assigned properly
 * 
 */
public final class WidgetException extends Exception
{

	private static final long serialVersionUID = 4691551323338891227L;

	public WidgetException()
	{
	}

	public WidgetException(String message)
	{
		super(message);
	}

}
