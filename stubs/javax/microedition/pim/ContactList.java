/*
 * Plain stand-in for the JSR-75 PIM API's ContactList (MicroEmulator 2.0.4 has no PIM API).
 */
package javax.microedition.pim;

public interface ContactList extends PIMList {
}
