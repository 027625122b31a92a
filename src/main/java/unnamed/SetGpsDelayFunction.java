/*
 * Script function setGpsDelay() that sets the GPS delay from its evaluated argument.
 */
package unnamed;

public final class SetGpsDelayFunction extends PlatformRequest
{

    public final PlatformRequest evaluate(ArgStack argstack)
        throws ScriptException
    {
        try
        {
            // The argument must evaluate to an IntValue; anything else fails the cast and becomes
            // a ScriptException.
            IntValue intvalue = (IntValue)AppContext.evaluate((ArgStack)argstack.pop());
            AppContext.getContext().getGps().setDelay(intvalue.value);
            return new NullFunction();
        }
        catch(Exception _ex)
        {
            throw new ScriptException(argstack.text);
        }
    }

    public SetGpsDelayFunction()
    {
        super("setGpsDelay()");
    }
}
