/*
 * Stand-in for the controller's client library (not the real one, which can't be had here):
 * receives the client's events.
 */
package universaldevice.remoteclient;

public interface ISYEventListener
{
	public void isyInsteonEvent(ISYEvent event);
}
