package unnamed;

/**
 * A node whose settings are kept in its properties.
 */
public interface PropertyNode
{
}
