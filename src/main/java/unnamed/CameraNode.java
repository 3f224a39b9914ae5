package unnamed;

/**
 * A camera: its address, or its streamURL property, is where its images are read.
 */
public final class CameraNode extends DeviceNode implements PropertyNode
{
	public CameraNode(Connection model, int type)
	{
		super(model, type);
	}
}
