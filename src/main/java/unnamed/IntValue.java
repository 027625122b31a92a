/*
 * Integer script value. evaluate peeks at the next token and, if it is an arithmetic operator,
 * pushes it back as a Character and starts a new ExpressionFunction with this value as the left
 * operand. combine then applies the operator to the right operand.
 */
package unnamed;

public final class IntValue extends ExpressionFunction {
	public int value;

	public IntValue(int value) {
		this.value = -1;
		this.value = value;
	}

	public final Object getValue() {
		return new Integer(value);
	}

	public final PlatformRequest evaluate(ArgStack stack) throws ScriptException {
		PlatformRequest followingToken = AppContext.readToken(stack);
		if (followingToken instanceof CharValue) {
			CharValue cval = (CharValue) followingToken;
			if (cval.isArithmeticOperator()) {
				stack.push(new Character(cval.value));
				ExpressionFunction node = new ExpressionFunction(this);
				return node.evaluate(stack);
			}
		}
		return this;
	}

	public final ExpressionFunction combine(ExpressionFunction node, CharValue cval) {
		Object node_val = node.getValue();
		if (cval.isArithmeticOperator()) {
			switch (cval.value) {
			default:
				break;

			case 43: // '+'
				// + with a string concatenates, e.g. 3 + "a" gives "3a"; with an integer it adds;
				// any other operand falls through to null.
				if (node_val instanceof String) {
					return new StringValue(value + "" + node_val);
				}
				if (node_val instanceof Integer) {
					return new IntValue(value + ((Integer) node_val).intValue());
				}
				break;

			case 45: // '-'
				// -, *, / and % cast the operand to Integer, so a string throws
				// ClassCastException. / and % truncate toward zero, e.g. 7 / 2 is 3 and -7 % 2 is
				// -1, and a zero divisor throws ArithmeticException.
				return new IntValue(value - ((Integer) node_val).intValue());

			case 42: // '*'
				return new IntValue(value * ((Integer) node_val).intValue());

			case 47: // '/'
				return new IntValue(value / ((Integer) node_val).intValue());

			case 37: // '%'
				return new IntValue(value % ((Integer) node_val).intValue());
			}
		}
		return null;
	}
}
