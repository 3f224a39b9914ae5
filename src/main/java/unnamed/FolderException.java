package unnamed;

/**
 * A folder that can't be built or shown.
 */
public final class FolderException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public FolderException(String message)
	{
		super(message);
	}
}
