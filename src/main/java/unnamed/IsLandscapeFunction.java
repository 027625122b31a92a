package unnamed;

public final class IsLandscapeFunction extends Function {

    public IsLandscapeFunction() {
        super("isLandscape()");
    }

    /**
     * The popped argument must pass isValidArg. The result is the current canvas's isFullScreen
     * flag. Any failure becomes an ActionException.
     */
    public final Function call(ActionArgs args) throws ActionException {
        try {
            if (!Engine.isValidArg((ActionArgs) args.pop()))
                throw new Exception();
            boolean flag = AppContext.get().getCurrentScreen()
                    .canvas.isFullScreen();
            return new BooleanValue(flag);
        } catch (Exception e) {
            throw new ActionException(args.text);
        }
    }
    
}
