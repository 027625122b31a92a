/*
 * exit() script command: with no arguments it exits the midlet and yields a NullFunction.
 * Arguments or any failure raise a ScriptException with the call text.
 */
package unnamed;

public final class ExitCommand
  extends PlatformRequest
{
  public final PlatformRequest evaluate(ArgStack args)
    throws ScriptException
  {
    try
    {
      if (AppContext.isEmptyArgs((ArgStack)args.pop()))
      {
        AppEngine.getInstance().midlet.exit();
        return new NullFunction();
      }
      throw new ScriptException(args.text);
    }
    catch (Exception e)
    {
      throw new ScriptException(args.text);
    }
  }

  public ExitCommand()
  {
    super("exit()");
  }
}
