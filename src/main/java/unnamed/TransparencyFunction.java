/*
 * Script function transparencyOn() that draws a backdrop from a value given as hex text.
 */
package unnamed;

public final class TransparencyFunction extends PlatformRequest
{

    public final PlatformRequest evaluate(ArgStack argstack)
        throws ScriptException
    {
        try
        {
            // The first two characters are skipped and the rest is parsed as hex through long, so
            // "0x80000000" fits and casts to -2147483648.
            int i = (int)Long.parseLong(((ArgStack)argstack.pop()).text.substring(2), 16);
            AppEngine.getInstance().getDisplay().drawBackdrop(i);
            return new NullFunction();
        }
        catch(Exception _ex)
        {
            throw new ScriptException(argstack.text);
        }
    }

    public TransparencyFunction()
    {
        super("transparencyOn()");
    }
}
