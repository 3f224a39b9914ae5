package unnamed;

/**
 * Marker interface.
 */
public interface DeviceNode2 extends ControlNode {

}
