/*
 * Plain stand-in for the JSR-75 PIM API's PIMList (MicroEmulator 2.0.4 has no PIM API).
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {
	Enumeration items() throws PIMException;

	boolean isSupportedField(int field);

	void close() throws PIMException;
}
