package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

/**
 * Return type: array
 * Usage: book = getAddressBook(); book[0][0] is the first contact's name, book[0][1] its number
 * The device's contacts, read through the PIM API (JSR-75), as an array of {name, number} pairs
 * ('' for a field the contact doesn't have). Like clean(), only pages of the home site may call it.
 */
public final class AddressBookFunction extends CleanCommand {
	public AddressBookFunction() {
		super("getAddressBook()");
	}

	public final PlatformRequest doClean(ArgStack stack) throws ScriptException {
		if (!AppContext.isEmptyArgs((ArgStack) stack.pop())) {
			throw new ScriptException(stack.text);
		}
		try {
			// The array literal's tokens, as the parser makes them: {'name','number'},{...}}
			Vector tokens = new Vector();
			ContactList contacts = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
			try {
				for (Enumeration items = contacts.items(); items.hasMoreElements();) {
					Contact contact = (Contact) items.nextElement();
					if (!tokens.isEmpty()) {
						tokens.addElement(new Character(','));
					}
					tokens.addElement(new Character('{'));
					tokens.addElement("'" + field(contact, Contact.FORMATTED_NAME) + "'");
					tokens.addElement(new Character(','));
					tokens.addElement("'" + field(contact, Contact.TEL) + "'");
					tokens.addElement(new Character('}'));
				}
			} finally {
				contacts.close();
			}
			tokens.addElement(new Character('}'));
			ArgStack literal = new ArgStack("");
			for (int i = tokens.size() - 1; i >= 0; i--) {
				literal.push(tokens.elementAt(i));
			}
			return new ArrayObject(literal);
		} catch (Exception e) {
			// No PIM, or the user refused the read.
			throw new ScriptException(stack.text);
		}
	}

	private static String field(Contact contact, int field) {
		return contact.countValues(field) > 0 ? contact.getString(field, 0) : "";
	}
}
