/*
 * Plain stand-in for the JSR-75 PIM API's PIM (MicroEmulator 2.0.4 has no PIM API). Its one
 * contact list answers from a small contacts file: the file the system property pim.contacts
 * names, else stubs/contacts.txt of the working directory; a line is "name;number", a line
 * starting with # is a comment. Without the file the list is empty. It can only be read.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

public abstract class PIM {
	public static final int CONTACT_LIST = 1;
	public static final int READ_ONLY = 1;

	private static PIM instance;

	protected PIM() {
	}

	public static synchronized PIM getInstance() {
		if (instance == null) {
			instance = new PIM() {
			};
		}
		return instance;
	}

	public PIMList openPIMList(int pimListType, int mode) throws PIMException {
		if (pimListType != CONTACT_LIST) {
			throw new PIMException("only the contact list is there");
		}
		final Vector contacts = new Vector();
		File file = new File(System.getProperty("pim.contacts", "stubs/contacts.txt"));
		if (file.isFile()) {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					line = line.trim();
					if (line.length() > 0 && !line.startsWith("#")) {
						int split = line.indexOf(';');
						contacts.addElement(split < 0 ? new String[] { line, null }
								: new String[] { line.substring(0, split).trim(), line.substring(split + 1).trim() });
					}
				}
				in.close();
			} catch (Exception e) {
				throw new PIMException(e.toString());
			}
		}
		return new ContactList() {
			public Enumeration items() {
				Vector items = new Vector();
				for (int i = 0; i < contacts.size(); i++) {
					final String[] fields = (String[]) contacts.elementAt(i);
					items.addElement(new Contact() {
						public int countValues(int field) {
							return value(field) == null ? 0 : 1;
						}

						public String getString(int field, int index) {
							if (index != 0 || value(field) == null) {
								throw new IndexOutOfBoundsException(String.valueOf(index));
							}
							return value(field);
						}

						private String value(int field) {
							return field == FORMATTED_NAME ? fields[0] : field == TEL ? fields[1] : null;
						}
					});
				}
				return items.elements();
			}

			public boolean isSupportedField(int field) {
				return field == Contact.FORMATTED_NAME || field == Contact.TEL;
			}

			public void close() {
			}
		};
	}
}
