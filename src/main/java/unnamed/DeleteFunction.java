package unnamed;

import java.util.Vector;

public final class DeleteFunction extends PlatformRequest
{

    /**
     * The single argument is split on commas. Each token is resolved separately, and all results
     * are removed in one store call.
     */
    public final PlatformRequest evaluate(ArgStack argstack)
        throws ScriptException
    {
        try
        {
            ArgStack argstack1 = (ArgStack)argstack.pop();
            StringTokens stringtokens = new StringTokens(argstack1.text, ",");
            Vector vector = new Vector();
            while(stringtokens.hasMoreElements()) 
                vector.addElement(AppContext.evalString(new ArgStack(stringtokens.nextToken())));
            AppContext.getSettingsStore().remove(vector);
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
