/*
 * clearSnapShot() script command: with no arguments it calls previous() on the item
 * SnapShotFunction finds. Arguments or any failure raise a ScriptException.
 */
package unnamed;

public final class ClearSnapShotCommand
  extends SnapShotFunction
{
  public final PlatformRequest evaluate(ArgStack args)
    throws ScriptException
  {
    try
    {
      if (AppContext.isEmptyArgs((ArgStack)args.pop()))
      {
        SnapShotFunction.findSnapshotItem().previous();
        return new NullFunction();
      }
      throw new ScriptException(args.text);
    }
    catch (Exception e)
    {
      throw new ScriptException(args.text);
    }
  }

  public ClearSnapShotCommand()
  {
    super("clearSnapShot()");
  }
}
