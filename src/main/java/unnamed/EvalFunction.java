package unnamed;

public final class EvalFunction extends Function {


    public EvalFunction() {
        super("eval()");
    }

    /**
     * Evaluates the argument string as a new script. Any failure is reported with the original
     * call text.
     */
    public final Function call(ActionArgs arg) throws ActionException {
        try {
            String evenMore = Engine.readString(arg);
            ActionArgs arg1 = new ActionArgs(evenMore);
            return Engine.evaluate(arg1);
        } catch (Exception e) {
            throw new ActionException(arg.text);
        }
    }
}
