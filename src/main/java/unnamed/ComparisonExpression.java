package unnamed;

public final class ComparisonExpression extends ScrollSlider {
	
	/**
	 * Yields 1 when the base result is 1 or both sides are equal, and 0 otherwise.
	 */
	public final int conditionResult() {
		return super.conditionResult() == 1 ? 
			1 : (leftNumber() == rightNumber() ? 1 : 0);
	}
	
	public ComparisonExpression(ArgStack leftValue, ArgStack rightValue) {
		super(leftValue, rightValue);
	}
}
