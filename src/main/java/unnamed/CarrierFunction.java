/*
 * Script function carrier() returning the configured carrier setting as a string.
 */
package unnamed;

public final class CarrierFunction extends PlatformRequest
{

    public final PlatformRequest evaluate(ArgStack argstack)
        throws ScriptException
    {
        // Any argument, or any failure such as a missing argument list, becomes a ScriptException
        // carrying the whole call text.
        try
        {
            ArgStack argstack1 = (ArgStack)argstack.pop();
            if(AppContext.isEmptyArgs(argstack1))
                return new StringValue(AppEngine.carrierSetting);
            else
                throw new ScriptException(argstack.text);
        }
        catch(Exception _ex)
        {
            throw new ScriptException(argstack.text);
        }
    }

    public CarrierFunction()
    {
        super("carrier()");
    }
}
