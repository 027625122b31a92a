/*
 * Plain stand-in for the JSR-179 location API's LocationListener (MicroEmulator 2.0.4 has no
 * location API).
 */
package javax.microedition.location;

public interface LocationListener {
	void locationUpdated(LocationProvider provider, Location location);

	void providerStateChanged(LocationProvider provider, int newState);
}
