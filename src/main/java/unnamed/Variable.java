/*
 * Named script variable that starts as UndefinedValue. When called, it evaluates the next
 * expression: a non-assignment operator is pushed back and the call is passed on to the held
 * value, and an assignment stores the evaluated right side; otherwise the held value is returned.
 */
package unnamed;

public final class Variable extends ScriptValue {
    public String name;
    public ScriptNode value;

    @Override
    public final Object getValue() {
        return ((ScriptValue) value).getValue();
    }

    public final void setTarget(final ScriptNode value) {
        // Unwraps chains of variables so value never holds a Variable: assigning b (holding 5) to
        // a stores 5, so replacing b's value later leaves a unchanged.
        if (value instanceof Variable) {
            setTarget(((Variable) value).value);
            return;
        }
        this.value = value;
    }

    public Variable(final String name) {
        this.value = new UndefinedValue();
        this.name = name;
    }

    @Override
    public final ScriptNode call(final ScriptToken token) throws ScriptError {
        try {
            final ScriptNode evaluateExpression = Engine.evaluateExpression(token);
            if (evaluateExpression instanceof OperatorToken) {
                final OperatorToken operator = (OperatorToken) evaluateExpression;
                if (!operator.isAssignment()) {
                    token.pushArg(new Character(operator.symbol));
                    return this.value.call(token);
                }
                final ScriptNode evaluateValue = Engine.evaluateValue(token);
                this.setTarget(evaluateValue);
            }
        } catch (Exception ex) {
            throw new ScriptError(token.functionName);
        }
        return this.value;
    }
}
