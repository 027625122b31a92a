package unnamed;

public final class CharInputHandler
  extends ExpressionFunction
{
  public PlatformRequest next = new NullFunction();
  public String name;

  public final Object getValue()
  {
    return ((ExpressionFunction)this.next).getValue();
  }

  /**
   * Operators that are not assignments are pushed back and delegated to next. An assignment
   * replaces next.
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
          return this.next.evaluate(args);
        }
        assignValue(AppContext.evaluateValue(args));
      }
    }
    catch (Exception e)
    {
      throw new ScriptException(args.text);
    }
    return this.next;
  }

  /**
   * Chained handlers are unwrapped, so next never holds a CharInputHandler.
   */
  public final void assignValue(PlatformRequest value)
  {
    if ((value instanceof CharInputHandler))
    {
      assignValue(((CharInputHandler)value).next);
      return;
    }
    this.next = value;
  }

  public CharInputHandler(String name)
  {
    this.name = name;
  }
}
