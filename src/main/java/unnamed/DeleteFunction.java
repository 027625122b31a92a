/*
 * Script function delete() that removes named settings from the settings store.
 */
package unnamed;

import java.util.Vector;

public final class DeleteFunction extends PlatformRequest
{

    public final PlatformRequest evaluate(ArgStack argstack)
        throws ScriptException
    {
        try
        {
            // Each comma-separated token is evaluated as a string expression, so names can be
            // computed; all names go to the store in one remove call, and any failure becomes a
            // ScriptException.
            StringTokens nameTokens = new StringTokens(((ArgStack)argstack.pop()).text, ",");
            Vector settingNames = new Vector();
            while(nameTokens.hasMoreElements()) 
                settingNames.addElement(AppContext.evalString(new ArgStack(nameTokens.nextToken())));
            AppContext.getSettingsStore().remove(settingNames);
            return new NullFunction();
        }
        catch(Exception _ex)
        {
            throw new ScriptException(argstack.text);
        }
    }

    public DeleteFunction()
    {
        super("delete()");
    }
}
