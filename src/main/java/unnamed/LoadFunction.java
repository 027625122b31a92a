package unnamed;

/**
 * Return type: string
 * Usage: load('learn.txt')
 * Reads the text stored under the given name and returns it as a string.
 */
public final class LoadFunction extends PlatformRequest
{
	public LoadFunction() { super("load()"); }

	public final PlatformRequest evaluate(ArgStack args) throws ScriptException
	{
		try
		{
			String settingName = AppContext.evalString(args);
			return new StringValue(AppContext.getSettingsStore().getSetting(settingName));
		}
		catch (Exception ex)
		{
			// Any failure in evaluating the name or in reading storage becomes a ScriptException
			// carrying the argument text.
			throw new ScriptException(args.text);
		}
	}	
}
