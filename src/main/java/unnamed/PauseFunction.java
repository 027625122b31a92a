/*
 * Script function that pauses the midlet held by AppContext and returns UndefinedValue when
 * Engine.isValidArgs accepts the next token; any failure becomes a ScriptError naming the
 * function.
 */
package unnamed;

public final class PauseFunction extends ScriptNode {
    public PauseFunction() {
        super("pause()");
    }

    public final ScriptNode call(final ScriptToken token) throws ScriptError {
        try {
            if (Engine.isValidArgs(((ScriptToken) token.getNext()))) {
                AppContext.get().midlet.pause();
                return new UndefinedValue();
            }
            throw new ScriptError(token.functionName);
        } catch (Exception ex) {
            throw new ScriptError(token.functionName);
        }
    }
}
