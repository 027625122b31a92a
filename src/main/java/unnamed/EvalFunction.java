/*
 * Evaluates script text built at run time: the argument's string is parsed as a new ArgStack, and
 * any failure becomes a ScriptException.
 */
package unnamed;

public final class EvalFunction extends PlatformRequest {


    public EvalFunction() {
        super("eval()");
    }

    public final PlatformRequest evaluate(ArgStack arg) throws ScriptException {
        try {
            return AppContext.evaluate(new ArgStack(AppContext.evalString(arg)));
        } catch (Exception e) {
            throw new ScriptException(arg.text);
        }
    }
}
