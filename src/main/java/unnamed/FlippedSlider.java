package unnamed;

public final class FlippedSlider extends SelectionRange {
	/**
	 * Inverts the base result: 1 becomes 0, and any other value becomes 1.
	 */
	public final int conditionResult() {
		return super.conditionResult() == 1 ? 0 : 1;
	}

	public FlippedSlider(final ArgStack source, final ArgStack target) {
		super(source, target);
	}
}
