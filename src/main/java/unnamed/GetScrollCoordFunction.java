package unnamed;

/**
 * Usage: getScrollCoord(true) --> Stack Function
 * Returns the scroll coordinate of the display's root menu.
 * The argument must evaluate to true; otherwise a script error is raised.
 */
public final class GetScrollCoordFunction extends PlatformRequest
{
	public GetScrollCoordFunction()
	{
		super("getScrollCoord()");
	}

	public final PlatformRequest evaluate(ArgStack args) throws ScriptException
	{
		try
		{
			int out = 0;
			// Anything other than true, or a missing display or root menu, ends in a
			// ScriptException carrying the argument text.
			if (AppContext.evalBoolean((ArgStack) args.pop()))
			{
				StringTokens focusControl = AppEngine.getInstance().getDisplay().focusControl;
				out = focusControl.offset;
				return new IntValue(out);
			}
			else
				throw new Exception();
		}
		catch (Exception ex)
		{
			throw new ScriptException(args.text);
		}
	}	
}
