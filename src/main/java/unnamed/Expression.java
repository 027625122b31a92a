/*
 * Folds a chain of operands joined by sign tokens into one value held in parent. call reads a
 * sign, gathers the following operand with readCallChain up to the next arithmetic operator,
 * evaluates it, unwraps a VariableValue, combines it into parent, and recurses while tokens
 * remain. By default, combine turns this value's string form into a StringValue and delegates to
 * it.
 */
package unnamed;

public class Expression extends Function {
    private Expression parent;


    /**
     * call combines into parent, so the chain's first value must be passed here; with the
     * no-argument constructor parent stays null and call fails with an ActionException.
     */
    public Expression(Expression parent) {
        this();
        this.parent = parent;
    }

    public Expression() {
    }

    public Object getValue() {
        return toString();
    }

    public Expression combine(Expression operand, SymbolToken sign) {
        return new StringValue((String) getValue()).combine(operand, sign);
    }

    /**
     * Concatenate expressions if any.
     */
    public Function call(ActionArgs arg) throws ActionException {
        try {
            SymbolToken sign = (SymbolToken) Engine.nextToken(arg);
            Function function = Engine.evaluate(readCallChain(arg, new StringBuffer()));
            if (function instanceof VariableValue) {
                VariableValue vv = (VariableValue) function;
                function = vv.value;
            }
            Expression operand = (Expression) function;
            parent = parent.combine(operand, sign);
            if (arg.hasNext()) {
                return call(arg);
            }
            return parent;
        } catch (Exception e) {
            throw new ActionException(arg.text);
        }
    }

    /**
     * Untangles concatenated string into single block of command to be passed
     * on to further parsing. Tokens are added to destination buffer, while
     * an arithmetic operator stops digging. Function calls are rebuilt with
     * their bracketed arguments.
     */
    private ActionArgs readCallChain(ActionArgs arg, StringBuffer dest) {
        if (arg.hasNext()) {
            Object t = arg.next();
            if (t instanceof ActionArgs) {
                // A bracketed group read first is returned whole as the operand; one met after
                // other tokens is appended as text.
                if (dest.length() != 0) {
                    ActionArgs nested = (ActionArgs) t;
                    dest.append(nested.text);
                    return readCallChain(arg, dest);
                }
                return (ActionArgs) t;
            } else if (t instanceof Character) {
                SymbolToken symbol = new SymbolToken((Character) t);
                if (symbol.isArithmetic()) {
                    // The operator is put back into arg through setValue and gathering stops,
                    // leaving the operator for the next sign read in call.
                    arg.setValue(new Character(symbol.symbol));
                    return new ActionArgs(dest.toString());
                }
                dest.append(symbol.symbol);
                return readCallChain(arg, dest);
            }
            String w = (String) t;
            if (Function.isCallName(w)) {
                // For example, the word f() followed by arguments with text 1 is rebuilt as f(1).
                w = w.substring(0, w.length() - 2);
                ActionArgs callArgs = (ActionArgs) arg.next();
                w = w + "(" + callArgs.text + ")";
                return readCallChain(arg, dest.append(w));
            }
            return readCallChain(arg, dest.append(w));
        }
        return new ActionArgs(dest.toString());
    }
}
