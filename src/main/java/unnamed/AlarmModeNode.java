package unnamed;

/** A node whose value is the alarm mode.
*/
public final class AlarmModeNode extends DeviceNode {

	public AlarmModeNode(Connection conn, int t) {
		super(conn, t);

	}
	/**
	 * @return true if the mode is one of the armed modes
	 */
	public final boolean isArmed() {
		boolean armed = false;
		// Modes 0 to 5 are armed, matching the "Armed" names in getModeName; 6 and above, and -1
		// for no value, are not.
		switch (getMode()) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			armed = true;
			break;
		default:
			break;
		}
		return armed;
	}
	/**
	 * @return a human-readable string that represents the mode of ISY
	 *         alertness
	 */
	public final String getModeName() {
		String modeStr = "unknown";
		int mode;
		// -1 means no value; it and any mode outside 0 to 9 stay "unknown".
		if ((mode = getMode()) != -1) {
			switch (mode) {
			case 0:
				modeStr = "Armed Away";
				break;
			case 1:
			case 2:
				modeStr = "Armed Night";
				break;
			case 3:
			case 4:
				modeStr = "Armed Stay";
				break;
			case 5:
				modeStr = "Armed Vacation";
				break;
			case 6:
				modeStr = "Disarmed";
				break;
			case 7:
				modeStr = "Connected";
				break;
			case 8:
				modeStr = "Disconnected";
				break;
			case 9:
				modeStr = "Logged-In";
				break;
			}
		}
		return modeStr;
	}

	/**
	 * Create printable string for display in edit properties
	 */
	public final String toString() {
		StringBuilder str = new StringBuilder();
		str.append("ISYNode[").append(typeNames[type]).append(" address='")
		.append(address).append("' label='").append(label).append(
		"' uid=").append(getUid()).append(" value=")
		.append(value).append(" mode=").append(getMode()).append("']");
		return str.toString();

	}
	/**
	 * Set the mode value.
	 */
	public final void setValue(Object value) {
		super.setValue(value);
	}

	/**
	 * The mode is the value.
	 * 
	 * @return the parsed mode, or -1 when no value is set
	 */
	private int getMode() {
		int mode = -1;
		// A value that is not an integer string throws NumberFormatException to the caller.
		if (value != null)
			mode = Integer.parseInt(value.toString());
		return mode;
	}
}
