/*
 * Script function hidePopup() that hides the current display's dialog.
 */
package unnamed;

public final class HidePopupFunction extends PlatformRequest
{

    public final PlatformRequest evaluate(ArgStack argstack)
        throws ScriptException
    {
        // Only an empty argument list is accepted; arguments or any failure, such as no current
        // display, become a ScriptException with the call text.
        try
        {
            ArgStack argstack1 = (ArgStack)argstack.pop();
            if(AppContext.isEmptyArgs(argstack1))
            {
                AppEngine.getInstance().getDisplay().hideDialog();
                return new NullFunction();
            } else
            {
                throw new ScriptException(argstack.text);
            }
        }
        catch(Exception _ex)
        {
            throw new ScriptException(argstack.text);
        }
    }

    public HidePopupFunction()
    {
        super("hidePopup()");
    }
}
