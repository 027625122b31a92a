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
     * @param actionargs ActionArgs
     * @return Function
     * @exception ActionException
     */
    public final PlatformRequest evaluate(ArgStack actionargs)
        throws ScriptException
    {
        String s = (String)actionargs.pop();
        // Only a bare load() with an empty argument list succeeds; any other token or argument
        // throws.
        if(s.equals("load()") && AppContext.isEmptyArgs((ArgStack)actionargs.pop()))
        {
            AppEngine.getInstance().loadPage(page);
            return new NullFunction();
        } else
        {
            throw new ScriptException(actionargs.text);
        }
    }

    /**
     * Constructor ex: LoadCommand(Engine)
     * @param engine Engine
     */
    public LoadCommand(AppContext engine)
    {
        // Skips to the quote token, then reads the page name; without a name, page stays null and
        // load() is passed null.
        engine.getAttribute('\'');
        String s = null;
        StringTokens engine1 = engine.getAttribute('\002');
        if(engine1 != null)
            s = (String) engine1.value;
        if(s != null)
            page = new HttpGetRequest(s, null, true, true, true);
    }
}
