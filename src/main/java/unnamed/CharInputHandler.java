package unnamed;

public final class CharInputHandler
  extends ExpressionFunction
{
  public PlatformRequest value = new NullFunction();
  public String name;

  public final Object getValue()
  {
    return ((ExpressionFunction)this.value).getValue();
  }

  /**
   * Operators that are not assignments are pushed back and delegated to the value. An
   * assignment replaces the value.
   */
  public final PlatformRequest evaluate(ArgStack args)
    throws ScriptException
  {
    try
    {
      PlatformRequest token = AppContext.readToken(args);
      if ((token instanceof CharValue))
      {
        CharValue op = (CharValue)token;
        if (!op.isAssignment())
        {
          args.push(new Character(op.value));
          return this.value.evaluate(args);
        }
        assignValue(AppContext.evaluateValue(args));
      }
    }
    catch (Exception e)
    {
      throw new ScriptException(args.text);
    }
    return this.value;
  }

  /**
   * Chained handlers are unwrapped, so value never holds a CharInputHandler.
   */
  public final void assignValue(PlatformRequest value)
  {
    if ((value instanceof CharInputHandler))
    {
      assignValue(((CharInputHandler)value).value);
      return;
    }
    this.value = value;
  }

  public CharInputHandler(String name)
  {
    this.name = name;
  }
}
