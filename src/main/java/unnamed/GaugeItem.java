/*
 * Keeps a value that setValue always clamps to the range from minValue to maxValue; changing a
 * bound calls setValue again so the value follows. Each change is copied to attribute 88 of the
 * page element and repaints the screen. Layout gives the gauge its whole slot width and a fixed
 * height, and paint scales the value into a filled bar.
 */
package unnamed;

/**
 * A gauge: a bar filled from its minimum to its value, with marker ticks. The left and right keys
 * move the value by one step while it has the focus; the new value goes to the element's level
 * attribute.
 */
public final class GaugeItem extends SliderBase {
	private int value;
	private int minValue;
	private int maxValue = 100;
	private int markers;
	private int step = 1;

	public GaugeItem(int value, int minValue, int maxValue, int markers, int step) {
		this.value = value;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.markers = markers;
		this.step = step;
		takesFocus = true;
	}

	public final void setValue(int value) {
		// Range 0 to 100: 130 becomes 100 and -5 becomes 0.
		this.value = value < minValue ? minValue : value > maxValue ? maxValue : value;
		// The copy is made only when the element has that attribute.
		if (page != null && page.getAttribute(88) != null) {
			page.getAttribute(88).value = String.valueOf(this.value);
		}
		if (parent != null) {
			getOwnerScreen().refreshDisplay();
		}
	}

	public final void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		// Lowering the maximum below the current value pulls the value down with it.
		setValue(value);
	}

	public final void setMinValue(int minValue) {
		this.minValue = minValue;
		setValue(value);
	}

	public final void setMarkers(int markers) {
		this.markers = markers;
	}

	public final void setStep(int step) {
		this.step = step;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
		if (parent != null) {
			getOwnerScreen().refreshDisplay();
		}
	}

	public final int computePreferredWidth() {
		return getOwnerScreen().getVisibleWidth();
	}

	public final void doLayout() {
		setUsedWidth(getSlotWidth());
		// A hidden gauge takes no height, so its row can collapse.
		setItemHeight(visible ? 12 : 0);
		parent.setHeight(getItemHeight());
	}

	public final void paint(Painter g, int x, int y, int left, int top, int background, int text,
			int frame, Bitmap image) {
		if (!visible) {
			return;
		}
		// Two pixels of margin on each side of the bar.
		int width = getSlotWidth() - 4;
		g.setColor(background);
		g.fillRect(x, y, getSlotWidth(), getItemHeight());
		g.setColor(text);
		g.drawRect(x + 2, y + 2, width - 1, 7);
		int range = maxValue - minValue;
		// An empty or inverted range draws only the frame, which also avoids dividing by zero.
		if (range > 0) {
			// Width 96, range 0 to 100 and value 25 fill 24 pixels.
			g.fillRect(x + 2, y + 2, width * (value - minValue) / range, 8);
			// markers - 1 ticks split the bar evenly: 4 markers over 96 pixels put ticks at 24, 48
			// and 72.
			for (int i = 1; i < markers; i++) {
				g.drawLine(x + 2 + width * i / markers, y + 10, x + 2 + width * i / markers, y + 11);
			}
		}
	}

	public final void dispatchKey(int keyCode) {
		int action = AppContext.getContext().getKeyMapper().getGameAction(keyCode);
		// Action 2 adds step and action 1 subtracts it, so value 50 with step 5 goes to 55 or 45
		// before clamping; any other key goes to the superclass.
		if (action == 1 || action == 2) {
			setValue(value + (action == 2 ? step : -step));
		} else {
			super.dispatchKey(keyCode);
		}
	}
}
