package unnamed;

public final class SliderBar extends SliderBase {
	private boolean vertical;
	private int barSize = 1;
  private int lastSize = -1;

	public final int computePreferredWidth() {
		return 1;
	}

	public SliderBar(final int barSize, final boolean vertical) {
		this.barSize = barSize;
		this.vertical = vertical;
	}

	/**
	 * Fills the item background, then draws a bar barSize thick. A vertical bar starts at x =
	 * alignedLeft and a horizontal bar at y = alignedTop.
	 */
	public final void paint(
		final Painter painter, final int left, final int top,
		final int alignedLeft, final int alignedTop, final int bgcolor,
		final int fgcolor, final int frameColor,
		final Bitmap image
	) {
		painter.setColor(bgcolor);
		painter.fillRect(left, top, slotWidth, parent.getHeight());
		drawImage(image, painter, left, top, slotWidth, parent.getHeight());

		lastSize = !vertical ? slotWidth : parent.getHeight();

		painter.setColor(fgcolor);

		AppContext.getContext().getStyle(styleName);
		if (vertical) {
			painter.fillRect(alignedLeft, top, barSize, lastSize);
		} else {
			painter.fillRect(left, alignedTop, lastSize, barSize);
		}
	}

	/**
	 * Vertical bars use item height 1 and used width barSize, horizontal bars the reverse; the
	 * parent spacing leaves room for the bar.
	 */
	public final void doLayout() {
		int usedWidth;

		if (vertical) {
			setItemHeight(1);
			parent.setSpacing(3);

			usedWidth = barSize;
		} else {
			setItemHeight(barSize);
			usedWidth = 1;

			parent.setSpacing(barSize + 2);
		}

		setUsedWidth(usedWidth);
	}
}
