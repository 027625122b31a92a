package unnamed;

public final class ComparisonExpression extends ScrollSlider {
	
	/**
	 * Yields 1 when the base width is 1 or both sides are equal, and 0 otherwise.
	 */
	public final int getWidth() {
		return super.getWidth() == 1 ? 
			1 : (getSourceHash() == getPlayerHash() ? 1 : 0);
	}
	
	public ComparisonExpression(ArgStack leftValue, ArgStack rightValue) {
		super(leftValue, rightValue);
	}
}
