/*
 * Plain stand-in for the JSR-75 PIM API's Contact (MicroEmulator 2.0.4 has no PIM API): the field
 * codes of a contact's name and phone number.
 */
package javax.microedition.pim;

public interface Contact extends PIMItem {
	int FORMATTED_NAME = 105;
	int TEL = 115;
}
