package unnamed;

public final class EvalFunction extends PlatformRequest {


    public EvalFunction() {
        super("eval()");
    }

    /**
     * Evaluates the argument string as a new script. Any failure is reported with the original
     * call text.
     */
    public final PlatformRequest evaluate(ArgStack arg) throws ScriptException {
        try {
            String evenMore = AppContext.evalString(arg);
            ArgStack arg1 = new ArgStack(evenMore);
            return AppContext.evaluate(arg1);
        } catch (Exception e) {
            throw new ScriptException(arg.text);
        }
    }
}
