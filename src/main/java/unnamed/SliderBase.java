package unnamed;

/**
 * Base of every page item: its place in its row (itemLeft, itemTop), the width the row gives it
 * (slotWidth), the width and height it uses, its style and its focus and click scripts, with most
 * callbacks left as no-ops for subclasses. The constructor taking an ExpandableItem builds the
 * map's zoom slider, which keeps its tick spacing in itemLeft, its current tick in itemTop, its
 * chosen tick in slotWidth and its tick colour in usedWidth.
 */
public class SliderBase
	implements Runnable, ConfigListener, Paintable, PropertyListener
{
	public int itemLeft;
	public int itemTop;
	private int[] tickPositions;

	private int itemHeight;
	public String styleName;
	public int highlightColor;
	private int usedWidth;
	public int slotWidth;
	public int tickCount;
	public int totalHeight;

	public StringTokens parent;
	public boolean takesFocus;

	public boolean visible;
	public boolean active;

	public AppContext page;
	public String clickScript;
	public String focusScript;

	public boolean changed;
	public int savedIndex;

	public void afterPaint() {}
	public void run() {}

	public final void onStart(String srcUrl) {}
	public final void setLeftAction(String arg) {}

	public void setItemEnabled(boolean enabled) {}

	public final void onFail(String arg) {}
	public final void setRightAction(String arg) {}

	public void releaseKey(int index) {}

	public void paint(final Painter painter,
		final int boxLeft, final int boxTop,
		final int alignedLeft, final int alignedTop,
		final int bgcolor, final int fgcolor,
		final int frameColor, final Bitmap image) {}

	public void setStyleName(String style) {
		styleName = style;
	}

	public final void setFocusScript(final String script) {
		focusScript = script;
	}

	public final void setClickScript(final String script) {
		clickScript = script;
	}

	public final void onConfigLoaded(final AppContext page) {
		this.page = page;
	}

	public void setParent(final StringTokens container) {
		parent = container;
	}

	public void setUsedWidth(final int usedWidth) {
		this.usedWidth = usedWidth;
	}

	public void setItemHeight(final int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public void setSlotWidth(final int slotWidth) {
		this.slotWidth = slotWidth;
	}

	public void startThread() {
		new Thread(this).start();
	}

	/**
	 * Applies the boolean constructor's defaults first, then marks used width, item height and
	 * highlight colour as unset (-1) and makes the item visible.
	 */
	public SliderBase() {
		this(false);
		usedWidth = -1;
		itemHeight = -1;
		highlightColor = -1;
		visible = true;
	}

	public SliderBase(final boolean dense) {
		savedIndex = -1;
		totalHeight = -1;
		tickCount = 1;
		slotWidth = -1;
	}

	/**
	 * The zoom slider: the level argument sets both the chosen and the current tick, sliderHeight
	 * goes to totalHeight, and the tick count itself is fixed at 7.
	 */
	public SliderBase(final ExpandableItem controller,
		final int level, final int sliderHeight) {
		
		highlightColor = 0xFF0000;
		usedWidth = 0xBBBBBB;
		this.tickCount = 7;

		slotWidth = level;
		itemTop = level;
		totalHeight = sliderHeight;
	}

	public SliderBase(
		final boolean useColumn1,
		final boolean softDither
	) {
		System.out.println("**********************************************");
		System.out.println("******* NOT Implemented SanyoAudio ********");
		System.out.println("**********************************************");
	}

	public boolean isActive() {
		return active;
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public int getSlotWidth() {
		return slotWidth;
	}

	public int getUsedWidth() {
		return usedWidth;
	}

	public int getContainerHeight() {
		return parent.getHeight();
	}

	public void runClickScript() {
		executeScript(clickScript);
	}

	/**
	 * Repeated calls do nothing; the focus script runs only on the inactive-to-active change and
	 * only once the current page has finished.
	 */
	public void activate() {

		if (!active) {
			active = true;

			if (AppEngine.getInstance().currentPage.finished) {
				executeScript(focusScript);
			}
		}
	}

	public void deactivate() {
		active = false;
	}

	public void repeatKey(final int c) {
		dispatchKey(c);
	}

	/**
	 * A key of type 5 runs the click script first; every key, that one included, is then passed to
	 * the screen's focus controller.
	 */
	public void dispatchKey(final int c) {
		if (AppContext
				.getContext()
				.getKeyMapper()
				.getGameAction(c) == 5) {
			
			runClickScript();
		}
		getOwnerScreen().getFocusController().sendKey(c);
	}

	/**
	 * Counts of 1 or less are ignored and the previous count is kept.
	 */
	public final void setTickCount(final int tickCount) {
		if (tickCount > 1) {
			this.tickCount = tickCount;
		}
	}

	/**
	 * Draws only the top-left width by height region of the image; a null image draws nothing.
	 */
	public static void drawImage(final Bitmap image, final Painter painter,
			final int left, final int top,
			final int width, final int height) {
		
		if (image != null) {
			painter.drawImage(image.getSubImage(0, 0, width, height), left, top);
		}
	}

	public int computePreferredWidth() {
		return 0;
	}

	public final EditableItem getOwnerScreen() {
		return (EditableItem) ((StringTokens) parent.owner).owner;
	}

	public final Bitmap getStyleImage(final boolean top) {
		final Style style = AppContext.getContext().getStyle(styleName);
		return top ? style.getTopImage() : style.getLeftImage();
	}

	public boolean isTextEntry() {
		return false;
	}

	/**
	 * Each call parses the script as a new AppContext; load failures are only printed to stderr
	 * and never reach the caller.
	 */
	public static void executeScript(final String script) {
		final AppContext scriptPage = new AppContext(script, false);
		try {
			scriptPage.execute();
		} catch (final Exception ex) {
			System.err.println(ex.getMessage());
		}
	}

	/**
	 * True when both the start (itemTop + i) and the end (start plus parent height) fall
	 * inside the range.
	 */
	public final boolean isWhollyInView(final int max, final int i) {
		return isTopInView(max, i) && isBottomInView(max, i);
	}

	/**
	 * The start must lie in [0, max).
	 */
	public boolean isTopInView(final int max, final int i) {
		return (itemTop + i) >= 0
			&& ((itemTop + i) < max);
	}

	/**
	 * The end must lie in (0, max].
	 */
	public boolean isBottomInView(final int max, final int i) {
		return ((itemTop + i) + parent.getHeight()) > 0
			&& ((itemTop + i) + parent.getHeight()) <= max;
	}

	// True when the item overlaps the range [0, max] at least partly.
	public final boolean overlapsView(final int max, final int i) {
		return isTopInView(max, i) || isBottomInView(max, i)
			|| ((itemTop + i) < 0
				&& ((itemTop + i) + parent.getHeight() > max));
	}

	public boolean isDifferentFromSelected() {
		return slotWidth != itemTop;
	}
	/**
	 * The current tick can reach tickCount itself, which is the last slot of tickPositions (length
	 * tickCount + 1).
	 */
	public void next() {
		if (itemTop < tickCount) {
			itemTop += 1;
		}
	}

	/**
	 * Stops at 0 and does not wrap.
	 */
	public void previous() {
		if (itemTop > 0) {
			itemTop -= 1;
		}
	}

	/**
	 * The zoom slider's layout: tickCount + 1 ticks between the plus and minus images, their
	 * spacing kept in itemLeft. Example: totalHeight 100,
	 * both images 10 high, tickCount 7 gives 8 slots, linesDelta 80 / 8 = 10, and spacing (80 -
	 * 10) / 8 = 8. The scaled value 7000 / 8 = 875 leaves 75 > 50, so the spacing becomes 9.
	 */
	public void doLayout() {

		tickPositions = new int[tickCount - 0 + 1];

		int linesDelta = (totalHeight
			- ExpandableItem.getPlusImage().getHeight()
			- ExpandableItem.getMinusImage().getHeight())
			/ (tickPositions.length);

		itemLeft = (totalHeight - ExpandableItem.getPlusImage().getHeight()
			- ExpandableItem.getMinusImage().getHeight()
			- linesDelta) / (tickPositions.length);
		// round the spacing up when the remainder exceeds one half
		if (((totalHeight
			- ExpandableItem.getPlusImage().getHeight()
			- ExpandableItem.getMinusImage().getHeight()
			- linesDelta) * 100 / (tickPositions.length)) % 100 > 50) {

			itemLeft = itemLeft + 1;

		}

		int xPos;
		// The first tick sits just below the plus image. With a plus image 10 high and spacing 9
		// this is 1 + 1 + 10 + 9 - 3 - 1 = 17.
		xPos = 1 + 1
			+ ExpandableItem.getPlusImage().getHeight()
			+ itemLeft - 3 - 1;

		for (int i = 0; i < tickPositions.length; i++, xPos += itemLeft) {
			tickPositions[i] = xPos;
		}

		// Once takesFocus is set, paintSlider stops recomputing the layout on every paint.
		takesFocus = true;
	}

	public void paintSlider(final Painter painter,
		final int offsetX,
		final int offsetY
	) {
		// The layout is computed once, on the first paint; changing tickCount or totalHeight later
		// does not clear takesFocus here.
		if (!takesFocus) {
			doLayout();
		}


		painter.setColor(0xFFFFFF);
		painter.fillRect(offsetX, offsetY, 14, totalHeight);

		painter.setColor(0x000000);
		painter.drawLine(
		offsetX + 8 + 6,
		offsetY, offsetX + 8 + 6, offsetY + totalHeight
		);

		// The chosen tick is filled with the highlight colour and the others with usedWidth; the
		// current tick also gets an outline 2 pixels wider on each side.
		for (int i = 0; i < tickPositions.length; i++) {
			painter.setColor(usedWidth);

			if (i == slotWidth) {
				painter.setColor(highlightColor);
			}

			painter.fillRect(offsetX + 4,
				offsetY + tickPositions[i], 6, 3
			);

			painter.setColor(0x000000);
			painter.drawRect(offsetX + 4,
				offsetY + tickPositions[i], 6, 3
			);

			if (i == itemTop) {
				painter.setColor(0x000000);
				painter.drawRect(
				offsetX + 4 - 2,
				offsetY + tickPositions[i] - 2,
				10, 7
				);
			}
		}

		painter.drawImage(
			ExpandableItem.getPlusImage(), offsetX + 2, offsetY + 2
		);
		// The minus image sits one spacing below the last tick.
		painter.drawImage(
			ExpandableItem.getMinusImage(), offsetX + 2,
			offsetY + tickPositions[tickPositions.length - 1] + itemLeft
		);

	}

	/**
	 * Paints only when the item overlaps the viewport and has a parent, a positive used width and
	 * a positive item height; the no-arg constructor leaves the last two at -1.
	 */
	public final void paintIfVisible(final Painter painter,
		final int originLeft,
		final int viewTop,
		final int visibleHeight,
		final int scrollOffset
	) {
		final int pageTop = scrollOffset + viewTop;
		if (overlapsView(viewTop + visibleHeight, pageTop)) {

			if (parent != null && usedWidth > 0 && itemHeight > 0) {

				final int x = originLeft + itemLeft;
				final int screenTop = itemTop + pageTop;
				final int[] metrics = getStyleColors(isActive());
				final int[] itemMetrics = computeAlignedPosition(x, screenTop);
				final Bitmap image = getStyleImage(isActive());

				paint(painter, x, screenTop,
					itemMetrics[0], itemMetrics[1],
					metrics[0], metrics[1], metrics[2], image);

				// A focus colour of -1 means no focus frame is drawn.
				if (metrics[2] != -1) {
					painter.setColor(metrics[2]);
					painter.drawRect(x, screenTop,
						getSlotWidth() - 1,
						getContainerHeight() - 1
					);
				}
				afterPaint();
			}
		}
	}

	/**
	 * Shifts the origin inside the item according to its style. Horizontal alignment uses
	 * slotWidth minus usedWidth as free width, vertical uses parent height minus item height.
	 * Example: parent 20 high and item 8 high, centred vertically, gives top + 6.
	 */
	public final int[] computeAlignedPosition(
		final int left,
		final int top
	) {
		final Style style = AppContext
			.getContext()
			.getStyle(styleName);

		final int[] metrics = new int[2];
		metrics[0] = left;
		metrics[1] = top;

		int delta = 0;

		// == compares references, so these branches match only identical string instances.
		if (style.horizontalAlign == "center") {
			delta = (getSlotWidth() - getUsedWidth()) / 2;
			metrics[0] = left + delta;
		} else if (style.horizontalAlign == "right") {
			delta = getSlotWidth() - getUsedWidth();
			metrics[0] = left + delta;
		}

		if (style.verticalAlign == "center") {
			delta = (parent.getHeight() - getItemHeight()) / 2;
		} else if (style.verticalAlign == "bottom") {
			delta = (parent.getHeight() - getItemHeight());
		} else {
			// Without a vertical alignment the top stays as given.
			return metrics;
		}
		metrics[1] = top + delta;

		return metrics;
	}

	/**
	 * Returns background, text and focus-frame colours. The third is -1 unless the style id is 1,
	 * and becomes the focus-selected colour when active.
	 */
	public final int[] getStyleColors(final boolean active) {
		final Style style = AppContext
			.getContext()
			.getStyle(styleName);

		final int[] metrics = new int[3];

		metrics[0] = active
			? style.getSelectedBackgroundColor()
			: style.getBackgroundColor();

		metrics[1] = active
			? style.getSelectedTextColor()
			: style.getTextColor();

		metrics[2] = style.styleId == 1
			? style.getFocusTextColor()
			: -1;

		metrics[2] = metrics[2] != -1 && active
			? style.getFocusSelectedTextColor()
			: metrics[2];

		return metrics;
	}
}
