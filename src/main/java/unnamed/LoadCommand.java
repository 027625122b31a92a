package unnamed;

public final class LoadCommand extends ExpressionFunction {

    /**
     * Page
     */
    private Resource page;

    /**
     * Returns string value
     * @return Object
     */
    public final Object getValue()
    {
        return toString();
    }

    /**
     * Executes load()
     * load() returns new NullFunction()
     * @param actionargs ArgStack
     * @return PlatformRequest
     * @exception ScriptException
     */
    public final PlatformRequest evaluate(ArgStack actionargs)
        throws ScriptException
    {
        // Only a bare load() with an empty argument list succeeds; any other token or argument
        // throws.
        if(((String)actionargs.pop()).equals("load()") && AppContext.isEmptyArgs((ArgStack)actionargs.pop()))
        {
            AppEngine.getInstance().loadPage(page);
            return new NullFunction();
        } else
        {
            throw new ScriptException(actionargs.text);
        }
    }

    /**
     * Constructor ex: LoadCommand(AppContext)
     * @param loadElement AppContext
     */
    public LoadCommand(AppContext loadElement)
    {
        // Reads the id attribute ('\'' is 39) and drops it, then the url ('\002' is 2); without a url,
        // page stays null and load() is passed null.
        loadElement.getAttribute('\'');
        String s = null;
        StringTokens urlToken = loadElement.getAttribute('\002');
        if(urlToken != null)
            s = (String) urlToken.value;
        if(s != null)
            page = new HttpGetRequest(s, null, true, true, true);
    }
}
