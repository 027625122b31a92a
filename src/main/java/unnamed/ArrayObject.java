/*
 * A script array whose elements live in CharInputHandler slots, built either empty with a fixed
 * length or from a literal list read up to '}' and split on commas. evaluate handles what follows
 * the array: a dot call, where only length() with empty arguments is accepted, or a bracketed
 * index that hands evaluation on to that slot.
 */
package unnamed;

import java.util.Vector;

public final class ArrayObject extends ExpressionFunction {
	private CharInputHandler[] slots;

	/**
	 * Slot names join the array's hash code and the index, so an array hashing to 7 names its
	 * third slot "7-2".
	 */
	private final CharInputHandler createSlot(final int index) {
		return new CharInputHandler(
			hashCode() + "-" + index
		);
	}

	public ArrayObject(final int length) {
		slots = new CharInputHandler[length];
	}

	public ArrayObject(final ArgStack list) {

		final ArgStack args = AppContext.splitArgs(list, '}');
		final Vector tmp = new Vector();

		while (args.hasMore()) {
			tmp.addElement(AppContext.evaluateValue(AppContext.splitArgs(args, ',')));
		}

		slots = new CharInputHandler[tmp.size()];

		for (int i = 0; i < tmp.size(); i++) {
			slots[i] = createSlot(i);
			slots[i].assignValue((PlatformRequest)tmp.elementAt(i));
		}
	}

	public final Object getValue() {
		return toString();
	}

	public final PlatformRequest evaluate(
		final ArgStack routine) throws ScriptException {
		
		final PlatformRequest followingToken = AppContext.readToken(routine);

		if (followingToken instanceof CharValue) {

			final CharValue opToken = (CharValue)followingToken;
			if (opToken.isDotAccess()) {
				final String functionName = (String)routine.pop();
				if (functionName.equals("length()")
					&& AppContext.isEmptyArgs((ArgStack)routine.pop())) {

					return new IntValue(slots.length).evaluate(routine);
				} else {
					throw new ScriptException(routine.text);
				}
			} else if (opToken.isIndexAccess()) {
				final int index = ((IntValue)AppContext.evaluateValue(
					AppContext.splitArgs(
					routine, ']'))
					).value;

				// Slots of a length-built array start null and are created here on first use; an
				// index outside 0..length-1 throws ArrayIndexOutOfBoundsException, which is not
				// caught here.
				if (slots[index] == null) {
					slots[index] = createSlot(index);
				}

				return slots[index].evaluate(routine);
			}
			throw new ScriptException(routine.text);
		}
		// A token that is not an operator leaves the array itself as the value.
		return this;
	}
}
