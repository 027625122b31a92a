/*
 * Registers triggers on the current screen's engine from one script argument whose text is a
 * comma-separated list of action and trigger-name pairs.
 */
package unnamed;

public final class AddTriggerFunction extends Function {

    public AddTriggerFunction() {
        super("addTrigger()");
    }

    public final Function call(ActionArgs args) throws ActionException {
        try {
            ActionArgs triggers = (ActionArgs) args.pop();
            Tokenizer tokenizer = new Tokenizer(triggers.text, ",");
            Engine engine = AppContext.get().getCurrentScreen()
                    .engine;
            // Tokens are read two at a time, first parsed into a Function, second naming its
            // trigger; any failure while popping, parsing or registering becomes an
            // ActionException with the argument text.
            while (tokenizer.hasMoreElements()) {
                Function func = Engine.parseAction(new ActionArgs(
                        tokenizer.nextToken()));
                String trigger;
                trigger = tokenizer.nextToken();
                engine.addTrigger(func, trigger);
            }
            return new NullFunction();
        } catch (Exception ex) {
            throw new ActionException(args.text);
        }
    }
}
