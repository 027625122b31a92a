/*
 * back() script command: with no arguments it steps back once, otherwise it evaluates the
 * arguments to an integer and goes back that many steps. Any failure raises a ScriptException with
 * the call text.
 */
package unnamed;

public final class BackCommand
  extends PlatformRequest
{
  public final PlatformRequest evaluate(ArgStack args)
    throws ScriptException
  {
    try
    {
      ArgStack params = (ArgStack)args.pop();
      if (AppContext.isEmptyArgs(params))
      {
        AppEngine.getInstance().stepBack();
      }
      else
      {
        IntValue steps = (IntValue)AppContext.evaluateValue(params);
        AppEngine.getInstance().goBack(steps.value);
      }
      return new NullFunction();
    }
    catch (Exception e)
    {
      throw new ScriptException(args.text);
    }
  }

  public BackCommand()
  {
    super("back()");
  }
}
