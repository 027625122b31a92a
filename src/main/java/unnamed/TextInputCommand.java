package unnamed;

public final class TextInputCommand
  extends PageWrapper
{
  public final String getText()
  {
    return this.page.text;
  }

  public final Object getValue()
  {
    return getText();
  }

  /**
   * With no arguments it yields the page text. Assignment takes only a string, possibly wrapped in
   * a CharInputHandler, and also updates the active item. Member access and an operator are
   * delegated to a StringValue copy.
   */
  public final PlatformRequest evaluate(ArgStack args)
    throws ScriptException
  {
    if (args.hasMore())
    {
      PlatformRequest token = AppContext.readToken(args);
      if ((token instanceof CharValue))
      {
        CharValue op = (CharValue)token;
        if (op.isAssignment())
        {
          PlatformRequest value = AppContext.evaluateValue(args);
          if ((value instanceof CharInputHandler)) {
            value = ((CharInputHandler)value).value;
          }
          String text = ((StringValue)value).value;
          this.page.text = text;
          SliderBase item = (SliderBase)this.page.control;
          if (item != null)
          {
            // A TextWrapper only gets its text field set, and the method returns straight away.
            if ((item instanceof TextWrapper))
            {
              ((TextWrapper)item).text = text;
              return this;
            }
            if ((item instanceof LabelItem)) {
              ((LabelItem)item).setText(text);
            } else if ((item instanceof TextAreaItem)) {
              ((TextAreaItem)item).setText(text);
            }
          }
        }
        else if (op.isDotAccess() || op.isArithmeticOperator())
        {
          args.push(new Character(op.value));
          return new StringValue(this.page.text).evaluate(args);
        }
        return this;
      }
      // A token that is not an operator is rejected.
      throw new ScriptException(args.text);
    }
    return new StringValue(this.page.text);
  }

  public TextInputCommand(AppContext page)
  {
    super(page);
  }
}
