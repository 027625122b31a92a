/*
 * Holds a list of items, one of which is the current selection, and passes width, parent and
 * painting on to each of them. dispatchKey turns each key into a game action. Actions 4 and 3 step
 * the selection down and up. Actions 2 and 1 fall back to them when no neighbour shares the row.
 * Key codes from 49 upward pick an item directly. Every move goes through selectItem, which calls
 * setSelectionIndex and then scrolls the owner screen's focus controller so the chosen item is in
 * view. activate picks the first or last item depending on the key that brought focus in.
 */
package unnamed;

/**
 * A group of items with one current selection, selectionIndex. Key handling moves that selection
 * and scrolls the enclosing container.
 */
public class ChoiceGroup extends SliderBase {
	/**
	 * Flips on each repeatKey call, so only every second key repeat is dispatched; it starts true,
	 * so the first repeat counts.
	 */
	private boolean passToggle = true;
	public BaseItem[] items;
	/**
	 * Must stay within the range of items, since getSelectedItem, runClickScript and
	 * setSelectionIndex index the array with it directly.
	 */
	private int selectionIndex;
	/**
	 * Selection before the latest setSelectionIndex call; activate and selectItem compare it with
	 * the new index to detect a wrap from one end to the other.
	 */
	public int previousIndex;

	public void paint(Painter g, int xo, int yo, int width, int height, int left_margin, int top_margin, int right_margin, Bitmap image) {
		if (!(this.items == null)) {
			for (int idx = 0; idx < this.items.length; ++idx) {
				// Colours and image count as active only when both the group and this item are
				// active. The three colour values fill the margin parameters, and the image
				// parameter is replaced per item.
				int[] metrics = items[idx].getStyleColors(this.isActive() && this.items[idx].isActive());
				this.items[idx].computeAlignedPosition(xo, yo);
				image = this.items[idx].getStyleImage(this.isActive() && this.items[idx].isActive());
				this.items[idx].paint(g, xo, yo, width, height, metrics[0], metrics[1], metrics[2], image);
			}

		}
	}

	public boolean isIndexSelected(int index) {
		if (index != getSelectionIndex())
			return false;
		else
			return true;
	}

	public final void setSlotWidth(int i) {
		super.setSlotWidth(i);
		if (!(this.items == null)) {
			for (int j = 0; j < this.items.length; ++j) {
				this.items[j].setSlotWidth(i);
			}
		}
	}

	public final void setParent(StringTokens parent) {
		super.setParent(parent);
		if (!(this.items == null)) {
			for (int i = 0; i < this.items.length; ++i) {
				this.items[i].setParent(parent);
			}
		}
	}

	/**
	 * Each item is owned by this group and gets its array position as tabIndex. A null array is
	 * accepted, giving a group that reports zero items and paints nothing.
	 */
	public ChoiceGroup(BaseItem[] items) {
		this.items = items;
		if (!(this.items == null)) {
			for (int i = 0; i < items.length; ++i) {
				(this.items[i]).setOwner(this);
				(this.items[i]).tabIndex = i;
			}
		}
		super.takesFocus = true;
		changed = true;
	}

	public int getSelectionIndex() {
		return this.selectionIndex;
	}

	public final int getItemCount() {
		if (this.items != null) {
			return this.items.length;
		}
		return 0;
	}

	public BaseItem getSelectedItem() {
		if (items != null) {
			// With a non-null but empty array this throws ArrayIndexOutOfBoundsException.
			return items[selectionIndex];
		}
		return null;
	}

	public ChoiceGroup(TextFlow[] items) {
		this((BaseItem[]) items);
	}

	public void runClickScript() {
		// The selected item's own click script wins; the group's script runs only when that item
		// has none.
		if (items[selectionIndex].clickScript == null)
			super.runClickScript();
		else
			items[selectionIndex].runClickScript();
	}

	public void setSelectionIndex(int index) {
		// The old item is deactivated before the new one is activated, so selecting the current
		// index turns that item off and on again.
		this.previousIndex = this.selectionIndex;
		this.selectionIndex = index;
		(this.items[this.previousIndex]).deactivate();
		(this.items[this.selectionIndex]).activate();
	}

	public void repeatKey(int keyCode) {
		// Two repeats in a row make one move: of repeats 1, 2, 3 and 4, only 1 and 3 are
		// dispatched.
		if (this.passToggle) {
			dispatchKey(keyCode);
			this.passToggle = false;
		} else {
			this.passToggle = true;
		}
	}

	public int computePreferredWidth() {
		int result = 0;
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				int width = items[i].computePreferredWidth();
				if (width > result) {
					result = width;
				}
			}
		}
		// One pixel is added only when some item has a width, e.g. widths 40 and 55 give 56, while
		// a group of zero-width items stays 0.
		if (result > 0) {
			result += 1;
		}
		setUsedWidth(result);
		return result;
	}

	/**
	 * Items are stacked with 1 px overlap, and each item's itemTop is its top within the
	 * group. Heights 20, 20, 20 give tops 0, 19, 38 and a total of 58.
	 */
	public void doLayout() {
		int height = 0;
		int currentHeight = 0;

		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				// The selected item is activated again on every layout, not only when the
				// selection changes.
				if (i == selectionIndex) {
					items[i].activate();
				}

				items[i].doLayout();

				((SliderBase)items[i]).itemTop = currentHeight;

				height += items[i].getItemHeight();
				currentHeight += items[i].getItemHeight() - 1;
			}
			height -= (items.length - 1) * 1;

			// The overlapped total becomes both the parent's height and the group's own item
			// height.
			parent.setHeight(height);
			setItemHeight(height);
		}

	}

	public void activate() {
		EditableItem item_root = getOwnerScreen();
		// The focus controller's keyCode is the key that moved focus here; 0 means no key, and
		// then the selection is left unchanged.
		StringTokens item = item_root.getFocusController();
		int keyCode = item.keyCode;
		if (keyCode != 0) {
			boolean up = false;
			AppContext mapper = AppContext.getContext().getKeyMapper();
			int action = mapper.getGameAction(keyCode);
			// Up or left selects the last item and down or right the first, so focus lands on the
			// item nearest the direction of travel.
			if (action == 3 || action == 1) {
				// When the controller already belongs to this group the selection simply wraps; it
				// scrolls by 1 only if the old selection was at the other end.
				if (item.owner == this) {
					setSelectionIndex(items.length - 1);
					if (item.canScrollBackward() && previousIndex == 0) {
						item.scrollBackward(1);
					}
				}
				else {
					up = true;
					// Coming from another item, selectItem also scrolls the new selection into
					// view.
					selectItem(items.length - 1, up);
				}
			} else if (action == 4 || action == 2) {
				if (item.owner == this) {
					setSelectionIndex(0);
					if (item.canScrollForward() && previousIndex == items.length - 1) {
						item.scrollForward(1);
					}
				}
				else {
					up = false;
					selectItem(0, up);
				}
			}
		}
		super.activate();
	}

	public void selectItem(int i, boolean up) {
		setSelectionIndex(i);
		EditableItem root = getOwnerScreen();
		StringTokens item = root.getFocusController();
		if (item.scrollable) {
			// Screen top of the selected item: group top plus item top within the group plus
			// scroll offset, e.g. 120 + 19 + (-100) = 39.
			int current = super.itemTop + ((SliderBase)items[selectionIndex]).itemTop + item.offset;
			if (!up) {
				// Moving down, only the overflow past the view bottom is scrolled: a bottom of 110
				// in a 100-high view scrolls forward 10.
				int bottom = current + items[selectionIndex].getItemHeight();
				if (bottom > root.getVisibleHeight()) {
					item.scrollForward(bottom - root.getVisibleHeight());
				}
				else if (item.canScrollForward() && item.owner != this) {
					// A move down that wraps to the first item resets offset to 0, so the view
					// returns to the top.
					if (getSelectionIndex() == 0 && getSelectionIndex() != previousIndex) {
						item.offset = 0;
					}
				}

			}
			if (up) {
				// Moving up, a negative top is scrolled back by its size, e.g. -25 scrolls
				// backward 25.
				if (current < 0) {
					item.scrollBackward(0 - current);
				}
				else if (item.canScrollBackward() && item.owner != this) {
					if (getSelectionIndex() == items.length - 1 && getSelectionIndex() != previousIndex) {
						// A wrap onto the last item sets offset to visible height minus layout
						// height, e.g. 100 - 400 = -300, which puts the content's end at the view
						// bottom.
						item.offset = root.getVisibleHeight() - root.getLayoutHeight();
					}
				}

			}

		}

		// The display is refreshed whether or not any scrolling happened.
		root.refreshDisplay();
	}

	public void dispatchKey(int keyCode) {
		EditableItem root = getOwnerScreen();
		StringTokens item = root.getFocusController();
		AppContext mapper = AppContext.getContext().getKeyMapper();
		int action = mapper.getGameAction(keyCode);
		switch (action) {
		case 4: // '\004'
			// down is true only at the last item, where another down key either leaves the group
			// or wraps.
			boolean down = selectionIndex >= items.length - 1;
			if (selectionIndex == items.length - 1) {
				// A tall group whose bottom is still hidden scrolls 10 pixels first, so the
				// selection stays on the last item until the whole group has been shown.
				if (overlapsView(root.getVisibleHeight(), item.offset) && !isBottomInView(root.getVisibleHeight(), item.offset)) {
					item.scrollForward(10);
					break;
				}
			}
			if (down) {
				// The next focusable item decides what happens: another item takes focus through
				// super.dispatchKey, this group itself wraps to its first item, and no item at all
				// means the page can only scroll.
				SliderBase widget = (SliderBase) item.findItemAfter();
				if (widget != null) {
					if (widget != this) {
						if (item.scrollable) {
							// When this group is the controller's last item, offset returns to 0
							// before focus moves on, so the page shows its top again.
							if (item.canScrollForward() && selectionIndex == items.length - 1 && item.isLastItem(this))
								item.offset = 0;
						}
						super.dispatchKey(keyCode);
					}
					else {
						if (item.scrollable) {
							item.offset = 0;
						}
						selectItem(0, false);
					}
				}
				else {
					// With nothing after it, the selection wraps to 0 while the page can still
					// scroll forward, and the page then scrolls by 10.
					if (selectionIndex == items.length - 1 && item.canScrollForward()) {
						setSelectionIndex(0);
						root.refreshDisplay();
					}
					if (item.scrollable) {
						item.scrollForward(10);
					}
				}
			}
			else {
				down = true;
				// If the first item's bottom is hidden, the key reveals it instead of moving the
				// selection.
				if (selectionIndex == 0 && !items[0].isBottomInView(root.getVisibleHeight(), item.offset)) {
					down = false;
				}
				if (down) {
					selectItem(selectionIndex + 1, false);
				}
				else {
					if (overlapsView(root.getVisibleHeight(), item.offset)) {
						// Scrolls until the first item's bottom meets the bottom of the view.
						item.scrollForward(super.itemTop + ((SliderBase)items[0]).itemTop
								+ items[0].getItemHeight() + item.offset
								- root.getVisibleHeight());
					}
					else {
						super.dispatchKey(keyCode);
					}
				}

			}
			break;

		case 3: // '\003'
			if (selectionIndex > 0) {
				down = true;
				// At the last item with its top hidden, the key scrolls instead of moving, by
				// minus that top's screen position: a top at -30 scrolls backward 30 so it meets
				// the view top.
				if (selectionIndex == items.length - 1 && !items[items.length - 1].isTopInView(root.getVisibleHeight(), item.offset)) {
					down = false;
				}
				if (down) {
					selectItem(selectionIndex - 1, true);
				}
				else {
					if (overlapsView(root.getVisibleHeight(), item.offset)) {
						item.scrollBackward(0 - (super.itemTop + ((SliderBase)items[items.length - 1]).itemTop + item.offset));
					}
					else {
						super.dispatchKey(keyCode);
					}
				}
			}
			else {
				down = true;
				// At the first item with the group's top hidden, the key scrolls back 10 and keeps
				// the selection.
				if (selectionIndex == 0 && overlapsView(root.getVisibleHeight(), item.offset) && !isTopInView(root.getVisibleHeight(), item.offset)) {
					down = false;
					item.scrollBackward(10);
				}
				if (down) {
					// This mirrors the down case: a different item before this one takes focus,
					// this group alone wraps to its last item with offset at the end position, and
					// no item only scrolls.
					SliderBase widget = (SliderBase) item.findItemBefore();
					if (widget != null) {
						if (widget != this) {
							if (item.scrollable) {
								if (item.canScrollBackward() && selectionIndex == 0 && item.isFirstItem(this))
									item.offset = root.getVisibleHeight() - root.getLayoutHeight();
							}
							super.dispatchKey(keyCode);
						}
						else {
							if (item.scrollable) {
								item.offset = root.getVisibleHeight() - root.getLayoutHeight();
							}
							selectItem(items.length - 1, true);
						}
					}
					else {
						if (selectionIndex == 0 && item.canScrollBackward()) {
							setSelectionIndex(items.length - 1);
							root.refreshDisplay();
						}
						if (item.scrollable) {
							item.scrollBackward(10);
						}
					}
				}
			}
			break;

		case 2: { // '\002'
			// without a neighbour on the same row this acts as a down key
			SliderBase rightItem = item.findItemRight();
			if (rightItem != null && rightItem.parent == parent) {
				super.dispatchKey(keyCode);
			}
			else {
				// Re-enters dispatchKey with the code mapped to action 4, so all of the down
				// handling above applies.
				dispatchKey(mapper.getKeyCode(4));
			}
			break;
		}

		case 1: { // '\001'
			// without a neighbour on the same row this acts as an up key
			SliderBase leftItem = item.findItemLeft();
			if (leftItem != null && leftItem.parent == parent) {
				super.dispatchKey(keyCode);
			}
			else {
				dispatchKey(mapper.getKeyCode(3));
			}
			break;
		}

		default:
			// Codes 49 through 49 + item count - 1 select item keyCode - 49, so 51 picks index 2;
			// any other code goes to the superclass.
			if (keyCode - 49 >= 0 && keyCode - 49 < items.length) {
				boolean forward = true;
				int current = keyCode - 49;
				// forward becomes selectItem's up flag: a target at or before the selection
				// scrolls its top into view, a later one its bottom. For example, selection 0 and
				// code 51 give index 2 with up false.
				if (current > selectionIndex) {
					forward = false;
				}
				selectItem(current, forward);
			}
			else {
				super.dispatchKey(keyCode);
			}

			break;
		}
	}
}
