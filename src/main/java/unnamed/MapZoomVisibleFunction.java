/*
 * Script function that returns whether the map element is visible as a BooleanValue, only when
 * Engine.isValidArgs accepts the next token; otherwise, or on any exception, it throws ScriptError
 * with the function name.
 */
package unnamed;

public final class MapZoomVisibleFunction extends MapFunction {
    public MapZoomVisibleFunction() {
        super("mapZoomVisible()");
    }

    public final ScriptNode call(final ScriptToken token) throws ScriptError {
        try {
            if (Engine.isValidArgs(((ScriptToken) token.getNext()))) {
                final boolean visible = MapFunction.findMapElement().isVisible();
                return new BooleanValue(visible);
            }
            throw new ScriptError(token.functionName);
        } catch (Exception ex) {
            throw new ScriptError(token.functionName);
        }
    }
}
