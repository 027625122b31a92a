/*
 * A script object whose start() and stop() members drive a thread. While running, the thread
 * enqueues this object on RequestQueue once per delay in milliseconds. runScriptIfRunning runs the
 * stored script only while the running flag is set, so stop() also makes later calls do nothing.
 */
package unnamed;

public final class ThreadRunner
  extends ExpressionFunction
  implements Runnable
{
  public DisplayScreen screen;
  private String scriptText;
  private int delay;
  private volatile boolean running;

  public final PlatformRequest evaluate(ArgStack args)
    throws ScriptException
  {
    PlatformRequest token = AppContext.readToken(args);
    if (((token instanceof CharValue)) && (((CharValue)token).isDotAccess()))
    {
      String member = (String)args.pop();
      // Every start() call launches another thread, and all of them poll the same running flag.
      if ((member.equals("start()")) && (AppContext.isEmptyArgs((ArgStack)args.pop())))
      {
        this.running = true;
        new Thread(this).start();
      }
      else if ((member.equals("stop()")) && (AppContext.isEmptyArgs((ArgStack)args.pop())))
      {
        this.running = false;
        return this;
      }
    }
    return this;
  }

  public final void halt()
  {
    this.running = false;
  }

  public final void run()
  {
    while (this.running)
    {
      try
      {
        RequestQueue.getInstance().enqueue(this);
      }
      finally
      {
        try
        {
          // The flag is checked once per delay, so a stop takes effect within one delay, and
          // interruptions are ignored.
          Thread.sleep(this.delay);
        }
        catch (Exception e) {}
      }
    }
  }

  public final void runScriptIfRunning()
  {
    if (this.running) {
      AppContext.platformRequest(this.scriptText);
    }
  }

  public final Object getValue()
  {
    return toString();
  }

  public ThreadRunner(ArgStack args, DisplayScreen screen)
  {
    // The script is read before the delay, so script arguments must come in that order.
    ArgStack params = (ArgStack)args.pop();
    this.scriptText = ((StringValue)AppContext.evaluateValue(params)).value;
    this.delay = ((IntValue)AppContext.evaluateValue(params)).value;
    this.screen = screen;
  }
}
