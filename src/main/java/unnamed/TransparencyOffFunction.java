/*
 * Turns transparency off on the current page when called with an empty argument list; any
 * argument, and any failure, ends in an ActionException carrying the call text.
 */
package unnamed;

public final class TransparencyOffFunction extends Function {

    public TransparencyOffFunction() {
        super("transparencyOff()");
    }

    public final Function call(ActionArgs arg) throws ActionException {

        try {
            ActionArgs arg1 = (ActionArgs) arg.next();
            if (Engine.isNoArgs(arg1)) {
                AppContext.get().getCurrentPage().transparencyOff();
                return new NullFunction();
            }
            throw new ActionException(arg.text);
        } catch (Exception e) {
            throw new ActionException(arg.text);
        }
    }
}
