package unnamed;

public final class LoadCommand extends Expression {

    /**
     * Page
     */
    private BaseRequest page;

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
    public final Function call(ActionArgs actionargs)
        throws ActionException
    {
        String s = (String)actionargs.next();
        // Only a bare load() with an empty argument list succeeds; any other token or argument
        // throws.
        if(s.equals("load()") && Engine.isEmpty((ActionArgs)actionargs.next()))
        {
            AppContext.get().load(page);
            return new NullFunction();
        } else
        {
            throw new ActionException(actionargs.text);
        }
    }

    /**
     * Constructor ex: LoadCommand(Engine)
     * @param engine Engine
     */
    public LoadCommand(Engine engine)
    {
        // Skips to the quote token, then reads the page name; without a name, page stays null and
        // load() is passed null.
        engine.nextToken('\'');
        String s = null;
        Tokenizer engine1 = engine.nextToken('\002');
        if(engine1 != null)
            s = engine1.value;
        if(s != null)
            page = new BaseRequest(s);
    }
}
