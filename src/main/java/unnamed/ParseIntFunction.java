package unnamed;

/**
 * Return type: numeric
 * Usage: parseInt('67')
 * Returns the integer parsed from the string argument.
 */
public final class ParseIntFunction extends PlatformRequest
{
	public ParseIntFunction() { super("parseInt()"); }

	public final PlatformRequest evaluate(ArgStack args) throws ScriptException
	{
		try
		{
			String out = AppContext.evalString(args);
			return new IntValue(Integer.parseInt(out));
		}
		catch (Exception ex)
		{
			// Any failure, including a non-numeric string or an overflowing value, becomes a
			// ScriptException carrying the argument text.
			throw new ScriptException(args.text);
		}
	}
}
