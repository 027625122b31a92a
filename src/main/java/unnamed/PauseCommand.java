/*
 * pause() script command: with no arguments it pauses the midlet and yields a NullFunction.
 * Arguments or any failure raise a ScriptException with the call text.
 */
package unnamed;

public final class PauseCommand
  extends PlatformRequest
{
  public final PlatformRequest evaluate(ArgStack args)
    throws ScriptException
  {
    try
    {
      if (AppContext.isEmptyArgs((ArgStack)args.pop()))
      {
        AppEngine.getInstance().midlet.pause();
        return new NullFunction();
      }
      throw new ScriptException(args.text);
    }
    catch (Exception e)
    {
      throw new ScriptException(args.text);
    }
  }

  public PauseCommand()
  {
    super("pause()");
  }
}
