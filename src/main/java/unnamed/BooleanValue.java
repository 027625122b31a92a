/*
 * Wraps a boolean as a script value, with toInt giving 1 or 0 and getValue giving "true" or
 * "false". evaluate reads the next token: an arithmetic operator turns this value into the left
 * side of an ExpressionFunction, and anything else returns the value itself.
 */
package unnamed;

public final class BooleanValue extends ExpressionFunction {
    private boolean value;

    public BooleanValue(final boolean value) {
        this.value = value;
    }

    public final int toInt() {
        return value ? 1 : 0;
    }

    @Override
    public final Object getValue() {
        return toInt() == 0 ? "false" : "true";
    }

    @Override
    public final PlatformRequest evaluate(final ArgStack token) throws ScriptException {
        try {
            final PlatformRequest followingToken = AppContext.readToken(token);
            if (followingToken instanceof CharValue) {
                final CharValue opToken = (CharValue) followingToken;
                if (opToken.isArithmeticOperator()) {
                    // Pushes the operator character onto the stack so the expression built around
                    // this value reads it as its operator.
                    token.push(new Character(opToken.value));
                    return new ExpressionFunction(this).evaluate(token);
                }
            }
            return this;
        } catch (Exception ex) {
            throw new ScriptException(token.text);
        }
    }
}
