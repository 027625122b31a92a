package unnamed;

public class ExpressionFunction extends PlatformRequest {

	public ExpressionFunction() {
	}

	public ExpressionFunction(ExpressionFunction firstOperand) {
		this();
		leftSide = firstOperand;
	}

	public Object getValue() {
		return toString();
	}

	/**
	 * Rebuilds source text from popped tokens until the stack empties or an arithmetic operator
	 * appears. That character is pushed back so the caller reads it next. A nested stack seen
	 * before any text is returned unchanged.
	 */
	private ArgStack readOperand(ArgStack argstack, StringBuffer operandText)
	{
		if (!argstack.hasMore()) {
			return new ArgStack(operandText.toString());
		}
		Object obj = argstack.pop();
		if ((obj instanceof ArgStack)) {
			ArgStack argstack1 = (ArgStack) obj;
			if (operandText.length() == 0) {
				return argstack1;
			}
			operandText.append(argstack1.text);
			return readOperand(argstack, operandText);
		}
		if ((obj instanceof Character)) {
			CharValue opToken = new CharValue((Character) obj);
			if (opToken.isArithmeticOperator()) {
				argstack.push(new Character(opToken.value));
				return new ArgStack(operandText.toString());
			} else {
				operandText.append(opToken.value);
				return readOperand(argstack, operandText);
			}
		}
		String s = (String) obj;
		if (PlatformRequest.isFunctionName(s)) {
			// Drops the last two characters of the name and inserts the next popped stack's text
			// as arguments. For example, "f()" with "1,2" gives "f(1,2)".
			s = s.substring(0, s.length() - 2);
			ArgStack argList = (ArgStack) argstack.pop();
			s = (new StringBuffer()).append(s).append("(").append(argList.text).append(")").toString();
		}
		operandText.append(s);
		return readOperand(argstack, operandText);
	}

	public ExpressionFunction combine(ExpressionFunction rightSide,
			CharValue opToken) {
		return new StringValue((String) getValue()).combine(rightSide, opToken);
	}

	/**
	 * Pops the separator, compiles the next operand, and folds it into leftSide. It recurses while
	 * input remains, so operands combine left to right. Any failure becomes a ScriptException.
	 */
	public PlatformRequest evaluate(ArgStack argstack) throws ScriptException {
		try {
			CharValue opToken = (CharValue) AppContext.readToken(argstack);
			PlatformRequest operandValue = AppContext.evaluate(readOperand(argstack, new StringBuffer()));
			if ((operandValue instanceof CharInputHandler)) {
				operandValue = ((CharInputHandler) operandValue).value;
			}
			leftSide = leftSide.combine((ExpressionFunction) operandValue, opToken);
			if (argstack.hasMore()) {
				return evaluate(argstack);
			}
		} catch (Exception exception) {
			throw new ScriptException(argstack.text);
		}
		return leftSide;
	}

	private ExpressionFunction leftSide;
}
