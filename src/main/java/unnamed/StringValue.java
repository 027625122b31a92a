/*
 * String script value. evaluate reads the token after it: an arithmetic operator starts an
 * ExpressionFunction with this text on the left, and a dot calls length(), substring(), charAt(),
 * indexOf(), trim() or startsWith() on the text. Most results are evaluated again, so chains such
 * as s.trim().length() continue, and combine appends a right operand for +.
 */
package unnamed;

public final class StringValue extends ExpressionFunction {
	public String value;

	public StringValue(String text) {
		this.value = text;
	}

	public final Object getValue() {
		return value;
	}

	public static boolean isQuoted(String token) {
		// Both ends must carry the same kind of quote; a lone quote character also counts, because
		// it both starts and ends with itself.
		if ((token.startsWith("'") && token.endsWith("'")) || (token.startsWith("\"") && token.endsWith("\"")))
			return true;
		else
			return false;
	}

	public final PlatformRequest evaluate(ArgStack stack) {
		try {
			try {
				PlatformRequest followingToken = AppContext.readToken(stack);
				if (followingToken instanceof CharValue) {
					CharValue cval = (CharValue) followingToken;
					if (cval.isArithmeticOperator()) {
						stack.push(new Character(cval.value));
						ExpressionFunction node = new ExpressionFunction(this);
						return node.evaluate(stack);
					} else if (cval.isDotAccess()) {
						// Method name and argument list are popped in that order after the dot.
						// Unknown names, or length() and trim() called with arguments, reach the
						// throw and become a ScriptException.
						String methodName = (String) stack.pop();
						ArgStack args = (ArgStack) stack.pop();
						if (methodName.equals("length()") && AppContext.isEmptyArgs(args))
							return new IntValue(value.length()).evaluate(stack);
						else if (methodName.equals("substring()")) {
							// data is evaluated first and gives the begin index, and args then
							// gives the end, e.g. begin 1 and end 3 on "hello" give "el".
							ArgStack data = AppContext.splitArgs(args, ',');
							int val2 = ((IntValue) AppContext.evaluateValue(data)).value;
							int val1 = ((IntValue) AppContext.evaluateValue(args)).value;
							return new StringValue(value.substring(val2, val1)).evaluate(stack);
						} else if (methodName.equals("charAt()")) {
							int offset = ((IntValue) AppContext.evaluateValue(args)).value;
							return new StringValue(value.charAt(offset) + "").evaluate(stack);
						} else if (methodName.equals("indexOf()")) {
							String search = AppContext.evalString(args);
							return new IntValue(value.indexOf(search)).evaluate(stack);
						} else if (methodName.equals("trim()") && AppContext.isEmptyArgs(args))
							return new StringValue(value.trim()).evaluate(stack);
						else if (methodName.equals("startsWith()")) {
							String search = AppContext.evalString(args);
							// The boolean is returned without reading any further tokens.
							return new BooleanValue(value.startsWith(search));
						} 
						else
							throw new Exception();
					}
				}
				// A null text evaluates to a null value instead of this object.
				if(value == null) {
					return new NullFunction();
				}
				else
					return this;
			} catch (Exception e) {
				throw new ScriptException(stack.text);
			}
		} catch (Throwable t) {
			throw StringValue.<RuntimeException>rethrow(t);
		}
	}

	public final ExpressionFunction combine(ExpressionFunction node, CharValue cval) {
		Object node_val = node.getValue();
		// Only + is handled, appending text or an integer, e.g. "ab" + 5 gives "ab5"; every other
		// case returns null.
		if (cval.isArithmeticOperator() && cval.value == '+') {
			if (node_val instanceof String)
				return new StringValue(value + "" + node_val);
			else if (node_val instanceof Integer)
				return new StringValue(value + "" + ((Integer) node_val).intValue());
		}
		return null;
	}

	// passes the checked ScriptException on without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
