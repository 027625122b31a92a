/*
 * Plain stand-in for the JSR-75 PIM API's PIMItem (MicroEmulator 2.0.4 has no PIM API): the
 * members that read a string field.
 */
package javax.microedition.pim;

public interface PIMItem {
	int countValues(int field);

	String getString(int field, int index);
}
