package unnamed;

public final class IsLandscapeFunction extends PlatformRequest {

    public IsLandscapeFunction() {
        super("isLandscape()");
    }

    /**
     * The popped argument list must be empty. The result is whether the current screen's canvas is
     * in landscape. Any failure becomes a ScriptException.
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
