package unnamed;

public class ExpressionFunction extends PlatformRequest {

	public ExpressionFunction() {
	}

	public ExpressionFunction(ExpressionFunction expressionfunction) {
		this();
		next = expressionfunction;
	}

	public Object getValue() {
		return toString();
	}

	/**
	 * Rebuilds source text from popped tokens until the stack empties or an arithmetic operator
	 * appears. That character is pushed back so the caller reads it next. A nested stack seen
	 * before any text is returned unchanged.
	 */
	private ArgStack expandArgs(ArgStack argstack, StringBuffer stringbuffer)
	{
		if (!argstack.hasMore()) {
			return new ArgStack(stringbuffer.toString());
		}
		Object obj = argstack.pop();
		if ((obj instanceof ArgStack)) {
			ArgStack argstack1 = (ArgStack) obj;
			if (stringbuffer.length() == 0) {
				return argstack1;
			}
			stringbuffer.append(argstack1.text);
			return expandArgs(argstack, stringbuffer);
		}
		if ((obj instanceof Character)) {
			CharValue splitchar = new CharValue((Character) obj);
			if (splitchar.isArithmeticOperator()) {
				Character character = new Character(splitchar.value);
				argstack.push(character);
				return new ArgStack(stringbuffer.toString());
			} else {
				stringbuffer.append(splitchar.value);
				return expandArgs(argstack, stringbuffer);
			}
		}
		String s = (String) obj;
		if (PlatformRequest.isFunctionName(s)) {
			// Drops the last two characters of the name and inserts the next popped stack's text
			// as arguments. For example, "f()" with "1,2" gives "f(1,2)".
			s = s.substring(0, s.length() - 2);
			ArgStack argstack2 = (ArgStack) argstack.pop();
			s = (new StringBuffer()).append(s).append("(").append(argstack2.text).append(")").toString();
		}
		stringbuffer.append(s);
		return expandArgs(argstack, stringbuffer);
	}

	public ExpressionFunction combine(ExpressionFunction expressionfunction,
			CharValue splitchar) {
		StringValue stringvalue = new StringValue((String) getValue());
		return stringvalue.combine(expressionfunction, splitchar);
	}

	/**
	 * Pops the separator, compiles the next operand, and folds it into next. It recurses while
	 * input remains, so operands combine left to right. Any failure becomes a ScriptException.
	 */
	public PlatformRequest evaluate(ArgStack argstack) throws ScriptException {
		try {
			CharValue splitchar = (CharValue) AppContext.readToken(argstack);
			ArgStack argstack1 = expandArgs(argstack, new StringBuffer());
			PlatformRequest platformrequest = AppContext.evaluate(argstack1);
			if ((platformrequest instanceof CharInputHandler)) {
				CharInputHandler charinputhandler = (CharInputHandler) platformrequest;
				platformrequest = charinputhandler.value;
			}
			ExpressionFunction expressionfunction = (ExpressionFunction) platformrequest;
			next = next.combine(expressionfunction, splitchar);
			if (argstack.hasMore()) {
				return evaluate(argstack);
			}
		} catch (Exception exception) {
			throw new ScriptException(argstack.text);
		}
		return next;
	}

	private ExpressionFunction next;
}
