/*
 * A script builtin. It takes a comma-separated list of alternating keys and trigger texts from its
 * argument and registers each pair with the key-trigger context of the current display.
 */
package unnamed;

public final class AddTriggerCommand extends PlatformRequest {

    public AddTriggerCommand() {
        super("addTrigger()");
    }

    //*******************************************************************
    // Register a trigger for each key and trigger pair in the argument
    public final PlatformRequest evaluate(ArgStack args) throws ScriptException
	{
		try
		{
			// The argument text is read two tokens per loop pass. The key comes first and is
			// evaluated as a value; the trigger text follows. So "a,b,c,d" registers a with b and
			// c with d.
			ArgStack arg		= (ArgStack) args.pop();
			StringTokens parser	= new StringTokens(arg.text, ",");
			AppEngine engine	= AppEngine.getInstance();
			DisplayScreen form	= engine.getDisplay();
			AppContext keyTriggers	= form.keyTriggers;
			
			while (parser.hasMoreElements())
			{
				String key		= parser.nextToken();
				keyTriggers.register(AppContext.evaluateValue(new ArgStack(key)), parser.nextToken());
			}
			return new NullFunction();
		}
		catch(Exception e)
		{
			// Any exception raised while parsing or registering is rethrown as a ScriptException
			// that carries the caller's argument text.
			throw new ScriptException(args.text);
		}
	}
}
