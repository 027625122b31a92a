package unnamed;

public class ScrollSlider extends VideoCapture {
	/**
	 * Width is 0 when source is at least target, otherwise 1.
	 */
	public int getWidth() {
		return getSourceHash() >= getPlayerHash() ? 0 : 1;
	}

	public ScrollSlider(final ArgStack source, final ArgStack target) {
		super(source, target);
	}
}
