package unnamed;

/**
 * A control on a page, found by its name.
 */
public interface ControlElement
{
	public String getControlName();
}
