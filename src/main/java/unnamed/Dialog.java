/*
 * Keeps the popup's page layout and a focus controller of its own, and answers the EditableItem
 * questions both ask. setShown clears laidOut, so the next paint sizes the box again before
 * drawing it centred. Key presses go through the focus controller before the focused item sees
 * them. Refreshes, pending items and isOnDisplay are passed to screen, which must be set before
 * any of them is called.
 */
package unnamed;

/**
 * The popup of a page: the items of its pop element, laid out in a framed box over the screen, with
 * their own focus and scrolling while the popup is shown.
 */
public final class Dialog implements EditableItem {
	public DisplayScreen screen;
	public boolean visible;
	public boolean laidOut;
	private StringTokens layout;
	private StringTokens focus;
	private int width;
	private int height;
	private int boxWidth;
	private int boxHeight;

	public Dialog(StringTokens layout) {
		this.layout = layout;
		// relayout casts its owner to EditableItem and reads getVisibleWidth, so the layout must
		// point back here to be laid out at boxWidth.
		this.layout.owner = this;
		// The controller asks this dialog for the visible and layout heights when it scrolls or
		// picks a first item.
		this.focus = new StringTokens(this);
	}

	public final void setShown(boolean shown) {
		visible = shown;
		// Hiding also drops the focus, so the item focused before is deactivated and the next
		// showing starts with none.
		laidOut = false;
		if (!shown) {
			focus.select(null);
		}
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Lays out the popup on its first paint: as wide as the screen less 20 pixels, as tall as its
	 * items or the screen less 20 pixels.
	 */
	public final void paint(Painter g, int screenWidth, int bottom) {
		if (!laidOut) {
			// boxWidth is set before relayout because relayout reads it through getVisibleWidth; a
			// width of 240 gives a 220-pixel box.
			boxWidth = width - 20;
			layout.relayout(true);
			// With bottom 320, content 250 pixels tall gives a 250 box; content 400 tall is cut to
			// 300 and the popup becomes scrollable.
			boxHeight = getLayoutHeight() < bottom - 20 ? getLayoutHeight() : bottom - 20;
			focus.setScrollable(getLayoutHeight() > boxHeight);
			laidOut = true;
		}
		// Centred: screen 240 and box 220 give left 10.
		int left = (screenWidth - boxWidth) / 2;
		int top = (bottom - boxHeight) / 2;
		g.setColor(AppContext.getContext().getStyle("popupStyle").getBackgroundColor());
		// The fill reaches one pixel past the box on each side, the same area the outline below
		// covers.
		g.fillRect(left - 1, top - 1, boxWidth + 2, boxHeight + 2);
		for (int i = 0; i < layout.rows.size(); i++) {
			StringTokens row = (StringTokens) layout.rows.elementAt(i);
			for (int j = 0; j < row.size(); j++) {
				// Each item is shifted by the scroll offset and clipped to the box height.
				row.getItem(j).paintIfVisible(g, left, top, boxHeight, focus.offset);
			}
		}
		g.setColor(AppContext.getContext().getStyle("popupStyle").getTextColor());
		g.drawRect(left - 1, top - 1, boxWidth + 1, boxHeight + 1);
	}

	/**
	 * Runs the action of the focused item.
	 */
	public final void activate() {
		if (focus.selected != null) {
			focus.selected.runClickScript();
		}
	}

	public final void keyPressed(int keyCode) {
		// moveFocus returns false when the key only gave the focus to the first item in view, so
		// that item does not also receive it.
		if (focus.moveFocus(keyCode) && focus.selected != null) {
			focus.selected.dispatchKey(keyCode);
		}
	}

	public final void keyReleased(int keyCode) {
		if (focus.selected != null) {
			focus.selected.releaseKey(keyCode);
		}
	}

	public final void keyRepeated(int keyCode) {
		if (focus.selected != null) {
			focus.selected.repeatKey(keyCode);
		}
	}

	public final StringTokens getFocusController() {
		return focus;
	}

	public final void addPendingItem(SliderBase item) {
		screen.addPendingItem(item);
	}

	public final void selectItem(SliderBase item) {
		focus.select(item);
	}

	public final void refreshDisplay() {
		screen.refreshDisplay();
	}

	public final StringTokens getPageLayout() {
		return layout;
	}

	public final SliderBase getQueuedItem() {
		return null;
	}

	public final int getLayoutHeight() {
		return layout.contentHeight;
	}

	public final int getVisibleWidth() {
		return boxWidth;
	}

	public final boolean isOnDisplay() {
		return screen.isOnDisplay();
	}

	public final int getVisibleHeight() {
		return boxHeight;
	}

	/**
	 * Reporting the box width lets items size themselves to the popup, not the screen.
	 */
	public final int getScreenWidth() {
		return boxWidth;
	}

	/**
	 * These setters do nothing: the popup keeps no scripts of its own.
	 */
	public final void setFocusScript(String s) {
	}

	public final void setRightAction(String s) {
	}

	public final void onStart(String s) {
	}

	public final void setClickScript(String s) {
	}

	public final void setLeftAction(String s) {
	}

	public final void onFail(String s) {
	}
}
