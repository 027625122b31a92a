package unnamed;

public class ScrollSlider extends VideoCapture {
	/**
	 * The result is 0 when the left side is at least the right side, otherwise 1.
	 */
	public int conditionResult() {
		return leftNumber() >= rightNumber() ? 0 : 1;
	}

	public ScrollSlider(final ArgStack source, final ArgStack target) {
		super(source, target);
	}
}
