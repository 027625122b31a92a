package unnamed;

public class GreaterThanExpression extends VideoCapture {
    public GreaterThanExpression(final ArgStack left, final ArgStack right) {
        super(left, right);
    }

    /**
     * Returns 1 only when leftNumber exceeds rightNumber, and 0 otherwise.
     */
    @Override
    public int conditionResult() {
        if (this.leftNumber() > this.rightNumber()) {
            return 1;
        }
        return 0;
    }
}
