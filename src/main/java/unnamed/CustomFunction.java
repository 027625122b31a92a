/*
 * User-defined script function that holds parameter names and body text. Each call binds argument
 * values to the parameters in a new scope and runs the body there. The name gets "()" appended,
 * like the built-in function names.
 */
package unnamed;

import java.util.Vector;

public final class CustomFunction extends PlatformRequest
    implements LineCollector
{

    /**
     * The list is created on the first line, so getNames returns null until then.
     */
    public final void addName(String s)
    {
        if(localNames == null)
            localNames = new Vector();
        localNames.addElement(s);
    }

    public final Vector getNames()
    {
        return localNames;
    }

    public final PlatformRequest evaluate(ArgStack argstack)
        throws ScriptException
    {
        try
        {
            // The scope opened here is closed in finally, even when an argument or the body
            // throws.
            AppContext.beginScope(this);
            // The arguments are all evaluated before the parameters are defined, so an argument
            // that names a parameter reads the caller's variable.
            Vector locals = new Vector();
            // Arguments are split on commas in order, and missing ones become NullFunction: with
            // parameters a and b, f(1) binds a to 1 and b to a NullFunction. When params is null
            // the argument list is not popped.
            if(params != null)
            {
                ArgStack argstack1 = (ArgStack)argstack.pop();
                int i = 0;
                while(i < params.size()) 
                {
                    PlatformRequest argValue = new NullFunction();
                    if(argstack1.hasMore())
                        argValue = AppContext.evaluate(AppContext.splitArgs(argstack1, ','));
                    CharInputHandler paramVariable = new CharInputHandler((String)params.elementAt(i));
                    paramVariable.assignValue(argValue);
                    locals.addElement(paramVariable);
                    i++;
                }
            }
            for(int j = 0; j < locals.size(); j++)
            {
                CharInputHandler local = (CharInputHandler)locals.elementAt(j);
                AppContext.define(local.name, local);
            }
            AppContext.platformRequest(body);
        }
        finally
        {
            AppContext.endScope();
        }
        // The body's own result is not returned; every call yields a NullFunction.
        return new NullFunction();
    }

    public CustomFunction(String functionName, Vector paramNames, String bodyText)
    {
        super((new StringBuffer()).append(functionName).append("()").toString());
        localNames = null;
        params = null;
        body = null;
        params = paramNames;
        body = bodyText;
    }

    private Vector params;
    private String body;
    private Vector localNames;
}
