package unnamed;

/**
 * Marker interface.
 */
public interface ControlNode
{
}
