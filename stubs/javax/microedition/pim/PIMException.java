/*
 * Plain stand-in for the JSR-75 PIM API's PIMException (MicroEmulator 2.0.4 has no PIM API).
 */
package javax.microedition.pim;

public class PIMException extends Exception {
	public PIMException(String message) {
		super(message);
	}
}
