package unnamed;

public final class IsLandscapeFunction extends PlatformRequest {

    public IsLandscapeFunction() {
        super("isLandscape()");
    }

    /**
     * The popped argument must pass isValidArg. The result is the current canvas's isFullScreen
     * flag. Any failure becomes an ActionException.
     */
    public final PlatformRequest evaluate(ArgStack args) throws ScriptException {
        try {
            if (!AppContext.isEmptyArgs((ArgStack) args.pop()))
                throw new Exception();
            boolean flag = AppEngine.getInstance().getDisplay()
                    .display.isLandscape();
            return new BooleanValue(flag);
        } catch (Exception e) {
            throw new ScriptException(args.text);
        }
    }
    
}
