package unnamed;

public final class BackFunction extends Function {

    public BackFunction() {
        super("back()");
    }

    public final Function call(ActionArgs arg) throws ActionException {

        try {
            ActionArgs callArgs = (ActionArgs) arg.next();
            // An argument must evaluate to an IntValue giving the number of steps back. With no
            // arguments stepBack runs instead.
            if (!Engine.isNoArgs(callArgs)) {
                Function function = Engine.evaluate(callArgs);
                IntValue count = (IntValue) function;
                int steps = count.value;
                AppContext.get().goBack(steps);
            } else {
                AppContext.get().stepBack();
            }
            return new NullFunction(); // there's no output parameter
        } catch (Exception e) {
            throw new ActionException(arg.text);
        }
    }
}
