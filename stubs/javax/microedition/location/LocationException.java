/*
 * Plain stand-in for the JSR-179 location API's LocationException (MicroEmulator 2.0.4 has no
 * location API).
 */
package javax.microedition.location;

public class LocationException extends Exception {
	public LocationException() {
	}

	public LocationException(String message) {
		super(message);
	}
}
