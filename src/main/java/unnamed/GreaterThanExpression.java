package unnamed;

public class GreaterThanExpression extends BinaryExpression {
    public GreaterThanExpression(final ScriptToken left, final ScriptToken right) {
        super(left, right);
    }

    /**
     * Returns 1 only when getSourceHash exceeds getPlayerHash, and 0 otherwise.
     */
    @Override
    public int toInt() {
        if (this.getSourceHash() > this.getPlayerHash()) {
            return 1;
        }
        return 0;
    }
}
