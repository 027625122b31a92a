package unnamed;

public final class BooleanValue extends ScriptValue {
    private boolean value;

    public BooleanValue(final boolean value) {
        this.value = value;
    }

    /**
     * true maps to 1 and false to 0. getValue and arithmetic build on this.
     */
    @Override
    public final int toInt() {
        return value ? 1 : 0;
    }

    @Override
    public final Object getValue() {
        return toInt() == 0 ? "false" : "true";
    }

    @Override
    public final ScriptNode call(final ScriptToken token) throws ScriptError {
        try {
            final ScriptNode evaluateExpression = Engine.evaluateExpression(token);
            if (evaluateExpression instanceof OperatorToken) {
                final OperatorToken operator = (OperatorToken) evaluateExpression;
                if (operator.isArithmetic()) {
                    token.pushArg(new Character(operator.symbol));
                    return new ScriptValue(this).call(token);
                }
            }
            return this;
        } catch (Exception ex) {
            throw new ScriptError(token.functionName);
        }
    }
}
