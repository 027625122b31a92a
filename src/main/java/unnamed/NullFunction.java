package unnamed;

/**
 * Script value for null; its value is the string "null".
 * An arithmetic operator following it is pushed back and evaluated as an expression.
 */
public final class NullFunction extends ExpressionFunction
{
	public final PlatformRequest evaluate(ArgStack args) throws ScriptException
	{
		try
		{
			// A following arithmetic operator is pushed back, and this null is evaluated inside a new
			// expression. Otherwise, this is returned.
			PlatformRequest followingToken = AppContext.readToken(args);
			if (followingToken instanceof CharValue)
			{
				CharValue opToken = (CharValue) followingToken;
				if (opToken.isArithmeticOperator())
				{
					args.push(new Character(opToken.value));
					return new ExpressionFunction(this).evaluate(args);
				}
			}
			return this;
		}
		catch (Exception ex)
		{
			// Any failure becomes a ScriptException carrying the argument text.
			throw new ScriptException(args.text);
		}
	}	
	public final Object getValue()
	{
		return "null";
	}
}
