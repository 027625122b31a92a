/*
 * A page item holding two text panes and showing one of them: the first while inactive, the second
 * while active. Parent and slot width are passed on to both panes, and the item's height, used
 * width and preferred width are each the larger of the two panes' values.
 */
package unnamed;

public final class DualSlider extends SliderBase {
	private ConditionalTextItem firstPane;
	private ConditionalTextItem secondPane;

	public final void setFirstText(final String first) {
		firstPane.setAlternateImage(first);
	}

	public final void setSecondText(final String second) {
		firstPane.setImage(second);
	}

	public final void setParent(final StringTokens parent) {
		super.setParent(parent);
		firstPane.setParent(parent);
		secondPane.setParent(parent);
	}

	public final void setSlotWidth(final int slotWidth) {
		firstPane.setSlotWidth(slotWidth);
		secondPane.setSlotWidth(slotWidth);

		super.setSlotWidth(slotWidth);
	}

	/**
	 * Item height and used width become the larger of the two panes' values, so either pane fits
	 * the item.
	 */
	public final void doLayout() {
		firstPane.doLayout();
		secondPane.doLayout();

		int newHeight = firstPane.getItemHeight();
		final int secondHeight = secondPane.getItemHeight();
		if (secondHeight > newHeight) {
			newHeight = secondHeight;
		}

		setItemHeight(newHeight);

		int usedWidth = firstPane.getUsedWidth();

		final int usedWidth2 = secondPane.getUsedWidth();

		if (usedWidth2 > usedWidth) {
			usedWidth = usedWidth2;
		}
		setUsedWidth(usedWidth);
	}

	public final int computePreferredWidth() {
		// Example: preferred widths 40 and 55 give 55.
		final int firstOrientation = firstPane.computePreferredWidth();
		final int secondOrientation = secondPane.computePreferredWidth();

		return firstOrientation > secondOrientation ? firstOrientation : secondOrientation;
	}

	public DualSlider(
		final ConditionalTextItem firstPane,
		final ConditionalTextItem secondPane) {
		
		this.firstPane = firstPane;
		this.secondPane = secondPane;
		
		// The pair takes focus.
		super.takesFocus = true;
	}

	public final void paint(
		final Painter painter, final int x1, final int y1,
		final int x2, final int y2, final int highlightCol,
		final int lowlightCol, final int colorIndex,
		final Bitmap image
	) {
		// The chosen pane gets the item's paint arguments unchanged, so it draws in the item's own
		// box and colours.
		final ConditionalTextItem pane = !isActive()
			? firstPane
			: secondPane;
		
		pane.paint(painter, x1, y1, x2, y2, highlightCol,
			lowlightCol, colorIndex, image
		);
	}
}
