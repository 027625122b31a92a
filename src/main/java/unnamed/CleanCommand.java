package unnamed;

public class CleanCommand
  extends PlatformRequest
{
  /**
   * With arguments, AlertFunction evaluates them and a SyncThread is started. Without arguments,
   * the persistent cache is cleared.
   */
  public PlatformRequest doClean(ArgStack args)
    throws ScriptException
  {
    try
    {
      ArgStack params = (ArgStack)args.pop();
      if (!AppContext.isEmptyArgs(params))
      {
        new AlertFunction().evaluate(params);
        new SyncThread(this).start();
      }
      else
      {
        StringTokens.getInstance().clear();
      }
      return new NullFunction();
    }
    catch (Exception e)
    {
      throw new ScriptException(args.text);
    }
  }

  public final PlatformRequest evaluate(ArgStack args)
    throws ScriptException
  {
    // Only allowed while the shared base URL is AppEngine.baseUrlSetting or "default".
    if ((!HttpRequest.getSharedBase().equals(AppEngine.baseUrlSetting)) && (!HttpRequest.getSharedBase().equals("default"))) {
      throw new ScriptException(args.text);
    }
    return doClean(args);
  }

  public CleanCommand()
  {
    this("clean()");
  }

  public CleanCommand(String name)
  {
    super(name);
  }
}
