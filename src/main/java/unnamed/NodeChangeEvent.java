package unnamed;

/**
 * An event from a control, carrying its source and type. It has no primary or
 * secondary value.
 *
 */
public final class NodeChangeEvent extends UIEvent {

	/**
	 * payload is not stored, which is why both values return -1.
	 */
	public NodeChangeEvent(ControlElement source, int type, Object payload) {
		setSource(source);
		setType(type);
	}

	public final int getPrimaryValue() {
		return -1;
	}

	public final int getSecondaryValue() {
		return -1;
	}
}
