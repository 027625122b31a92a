/*
 * A scrollable container that keeps one selected child among its OwnedItem children and moves that
 * selection with navigation keys. layoutBars stacks the children and stores each child's top
 * offset in its thumbColor field. The navigation code adds the group's own thumbColor and the
 * screen tokenizer's position to that offset to find where a child sits. For each key, handleInput
 * either moves the selection inside the group, scrolls by changing the tokenizer's position, or
 * passes the key to ScrollBar so focus can leave. moveSelection then scrolls just enough to show
 * the new child.
 */
package unnamed;

public class ItemGroup extends ScrollBar {
    private boolean toggleState;
    private int selectedIndex;
    public OwnedItem[] children;
    public int previousIndex;
    /**
     * The array cast succeeds only when the array's runtime component type is OwnedItem or a
     * subtype; otherwise a ClassCastException is thrown before the other constructor runs.
     */
    public ItemGroup(TextRow[] rows) {
        this((OwnedItem[])(Object[])rows);
    }
    public OwnedItem getSelected() {
        if (children != null) {
            return children[selectedIndex];
        }
        return null;
    }
    /**
     * When the selected child has no focusAction, the group's own activation runs instead.
     */
    public void activate() {
        if (children[selectedIndex].focusAction == null)
             super.activate();
        else 
             children[selectedIndex].activate();
    }
    // Only every second call is handled; the calls in between just flip the state back.
    public void handleKey(int keyCode) {
        boolean nextState;
        // toggleState starts true, so the first call is handled and the second only sets the flag
        // back.
        if (toggleState) {
            handleInput(keyCode);
            nextState = false;
        }
        else {
            nextState = true;
        }
        toggleState = nextState;
    }
    /**
     * There is no bounds check, so index must lie within children. Choosing the current index
     * still calls resetFocus and then onFocus on the same child.
     */
    public void moveTo(int index) {
        previousIndex = selectedIndex;
        selectedIndex = index;
        children[previousIndex].resetFocus();
        children[selectedIndex].onFocus();
    }
    public boolean isSelected(int index) {
        if (index == getSelectedIndex()) {
            return true;
        }
        return false;
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }
    public final int getChildCount() {
        if (children != null) {
            return children.length;
        }
        return 0;
    }
    /**
     * Every child gets the same x and y. Its margins and background depend on whether it is
     * highlighted, which requires both the group and the child to be focused.
     */
    public void paint(Graphics g, int x, int y, int width, int height,
            int firstMargin, int secondMargin, int thirdMargin, Image background) {
        if (children != null) {
            for (int index = 0; index < children.length; index++) {
                ScrollBar child = children[index];
                boolean highlighted = false;
                if (isFocused() && children[index].isFocused()) {
                    highlighted = true;
                }
                int[] margins = child.getMargins(highlighted);
                children[index].setPosition(x, y);
                ScrollBar painted = children[index];
                boolean highlightedBackground = false;
                if (isFocused() && children[index].isFocused()) {
                    highlightedBackground = true;
                }
                Image childBackground = painted.getBackground(highlightedBackground);
                children[index].paint(g, x, y, width, height, margins[0], margins[1], margins[2], childBackground);
            }
        }
    }
    public final void applyTo(Tokenizer tokenizer) {
        super.applyTo(tokenizer);
        if (children != null) {
            for (int index = 0; index < children.length; index++) {
                children[index].applyTo(tokenizer);
            }
        }
    }
    public final void updateAll(int value) {
        super.updateAll(value);
        if (children != null) {
            for (int index = 0; index < children.length; index++) {
                children[index].updateAll(value);
            }
        }
    }
    public ItemGroup(OwnedItem[] items) {
        toggleState = true;
        children = items;
        if (children != null) {
            for (int index = 0; index < items.length; index++) {
                children[index].setOwner(this);
                children[index].index = index;
            }
        }
        visible = true;
        enabled = true;
    }
    /**
     * Example: children of sizes 10 and 14 give 15. No children, or only zero sizes, give 0.
     */
    public int computeSize() {
        int maxSize = 0;
        if (children != null) {
            for (int index = 0; index < children.length; index++) {
                int size = children[index].computeSize();
                if (size > maxSize) {
                    maxSize = size;
                }
            }
        }
        if (maxSize > 0) {
            maxSize++;
        }
        setHeight(maxSize);
        return maxSize;
    }
    /**
     * Neighbouring children overlap by one pixel, because the offset grows by height - 1 and the
     * total loses one per boundary. Heights 10, 12 and 8 give offsets 0, 9 and 20 and a total of
     * 30 - 2 = 28.
     */
    public void layoutBars() {
        int offset = 0;
        int totalHeight = 0;
        if (children != null) {
            for (int index = 0; index < children.length; index++) {
                if (index == selectedIndex) {
                    // The selected child is focused before it lays itself out.
                    children[index].onFocus();
                }
                children[index].layoutBars();
                ((ScrollBar)children[index]).thumbColor = offset;
                totalHeight += children[index].getHeight();
                offset += children[index].getHeight() - 1;
            }
            totalHeight -= (children.length - 1) * 1;
            screenBuffer.setTotalHeight(totalHeight);
            setContentHeight(totalHeight);
        }
    }
    public void onFocus() {
        Tokenizer tokenizer = getScreenBuffer().getTokenizer();
        // A nonzero type means focus arrived through a key. Zero takes the branch that only keeps
        // the selected child visible.
        int keyCode = tokenizer.type;
        if (keyCode != 0) {
            Engine keyHandler = Engine.instance().getKeyHandler();
            int keyType = keyHandler.getKeyType(keyCode);
            // Types 3 and 1 enter at the last child and types 4 and 2 at the first, matching
            // handleInput, where type 3 moves to a lower index and type 4 to a higher one.
            if (keyType == 3 || keyType == 1) {
                // If the tokenizer already belongs to this group, only the selection changes, plus
                // a one-step nudge when the selection came from the first child. Otherwise
                // moveSelection also scrolls.
                if (tokenizer.owner == this) {
                    moveTo(children.length - 1);
                    if (tokenizer.hasPrevItem() && previousIndex == 0) {
                        tokenizer.retreat(1);
                    }
                }
                else {
                    moveSelection(children.length - 1, true);
                }
            }
            else if (keyType == 4 || keyType == 2) {
                if (tokenizer.owner == this) {
                    moveTo(0);
                    if (tokenizer.hasNextItem() && previousIndex == children.length - 1) {
                        tokenizer.advance(1);
                    }
                }
                else {
                    moveSelection(0, false);
                }
            }
        }
        else {
            ScrollBar selected = getSelected();
            // Example: position 0, child offset 20, group offset 40 and child height 30 give a
            // bottom of 90. With a screen width of 80, the position drops by 10 to -10, so the
            // child's bottom meets the edge.
            int bottom = tokenizer.position + (selected.thumbColor + super.thumbColor) + selected.getHeight();
            if (bottom - getScreenBuffer().getWidth() > 0) {
                tokenizer.position -= bottom - getScreenBuffer().getWidth();
            }
        }
        super.onFocus();
    }
    public void handleInput(int keyCode) {
        ScreenBuffer screen = getScreenBuffer();
        Tokenizer tokenizer = screen.getTokenizer();
        Engine keyHandler = Engine.instance().getKeyHandler();
        int keyType = keyHandler.getKeyType(keyCode);
        if (keyType == 3) {
            boolean canMove = true;
            if (selectedIndex > 0) {
                // While the last child is selected and isAtEnd is false for it, the key scrolls
                // instead of changing the selection.
                if (selectedIndex == children.length - 1) {
                    boolean lastAtEnd = children[children.length - 1].isAtEnd(screen.getWidth(), tokenizer.position);
                    if (!lastAtEnd) {
                        canMove = false;
                    }
                }
                if (canMove) {
                    moveSelection(selectedIndex - 1, true);
                }
                else if (!isAtStart(screen.getWidth(), tokenizer.position)) {
                    super.handleInput(keyCode);
                }
                else {
                    // Example: group offset 10, last child offset 30 and position -50 give a
                    // distance of 0 - (10 + 30 - 50) = 10.
                    int distance = 0 - (super.thumbColor + ((ScrollBar)children[(children.length - 1)]).thumbColor + tokenizer.position);
                    tokenizer.retreat(distance);
                }
            }
            else {
                // At index 0 the group retreats by 10 while isAtStart holds and isAtEnd does not;
                // otherwise focus may move on.
                if (selectedIndex == 0) {
                    canMove = false;
                    if (!isAtStart(screen.getWidth(), tokenizer.position) || isAtEnd(screen.getWidth(), tokenizer.position)) {
                        canMove = true;
                    }
                    else {
                        tokenizer.retreat(10);
                    }
                }
                if (canMove) {
                    // If the previous item is the group itself, the selection wraps to the last
                    // child, and any other item receives focus through ScrollBar. With no previous
                    // item, the group wraps only when the tokenizer has a previous item, and then
                    // it scrolls by 10.
                    ScrollBar previous = tokenizer.getPreviousItem();
                    if (previous != null) {
                        if (previous != this) {
                            if (tokenizer.active && tokenizer.hasPrevItem() && selectedIndex == 0 && tokenizer.isFirstItem(this)) {
                                tokenizer.position = getScreenBuffer().getWidth() - getScreenBuffer().getOffset();
                            }
                            super.handleInput(keyCode);
                        }
                        else {
                            if (tokenizer.active) {
                                tokenizer.position = getScreenBuffer().getWidth() - getScreenBuffer().getOffset();
                            }
                            moveSelection(children.length - 1, true);
                        }
                    }
                    else {
                        if (selectedIndex == 0 && tokenizer.hasPrevItem()) {
                            moveTo(children.length - 1);
                            screen.refresh();
                        }
                        if (tokenizer.active) {
                            tokenizer.retreat(10);
                        }
                    }
                }
            }
        }
        else if (keyType == 4) {
            // Type 4 mirrors type 3 toward the last child. It uses getLastItem, advance and
            // position 0 where type 3 uses getPreviousItem, retreat and width minus offset.
            boolean canMove = true;
            if (selectedIndex >= children.length - 1) {
                if (selectedIndex == children.length - 1) {
                    canMove = false;
                    if (!isAtStart(screen.getWidth(), tokenizer.position) || isInRange(screen.getWidth(), tokenizer.position)) {
                        canMove = true;
                    }
                    else {
                        tokenizer.advance(10);
                    }
                }
                if (canMove) {
                    ScrollBar following = tokenizer.getLastItem();
                    if (following != null) {
                        if (following != this) {
                            if (tokenizer.active && tokenizer.hasNextItem() && selectedIndex == children.length - 1 && tokenizer.isLastItem(this)) {
                                tokenizer.position = 0;
                            }
                            super.handleInput(keyCode);
                        }
                        else {
                            if (tokenizer.active) {
                                tokenizer.position = 0;
                            }
                            moveSelection(0, false);
                        }
                    }
                    else {
                        if (selectedIndex == children.length - 1 && tokenizer.hasNextItem()) {
                            moveTo(0);
                            screen.refresh();
                        }
                        if (tokenizer.active) {
                            tokenizer.advance(10);
                        }
                    }
                }
            }
            else {
                // Leaving the first child waits until isInRange holds for it, while other indexes
                // step forward at once.
                if (selectedIndex == 0 && !children[0].isInRange(screen.getWidth(), tokenizer.position)) {
                    canMove = false;
                }
                if (canMove) {
                    moveSelection(selectedIndex + 1, false);
                }
                else if (!isAtStart(screen.getWidth(), tokenizer.position)) {
                    super.handleInput(keyCode);
                }
                else {
                    // The distance is how far the first child's bottom extends past the screen
                    // width, so advancing by it puts that bottom on the edge.
                    int distance = super.thumbColor + ((ScrollBar)children[0]).thumbColor + children[0].getHeight() + tokenizer.position - screen.getWidth();
                    tokenizer.advance(distance);
                }
            }
        }
        else if (keyType == 1) {
            ScrollBar current = tokenizer.getCurrentItem();
            // Unless the tokenizer's current item shares this group's itemType, the key is turned
            // into the type 3 key and handled again. Type 2 does the same with getFirstItem and
            // type 4.
            if (current == null || current.itemType != itemType) {
                keyCode = keyHandler.keyCodeFor(3);
                handleInput(keyCode);
            }
            else {
                super.handleInput(keyCode);
            }
        }
        else if (keyType == 2) {
            ScrollBar first = tokenizer.getFirstItem();
            if (first != null && first.itemType == itemType) {
                super.handleInput(keyCode);
            }
            else {
                keyCode = keyHandler.keyCodeFor(4);
                handleInput(keyCode);
            }
        }
        else if (keyCode - '1' >= 0 && keyCode - '1' < children.length) {
            // Digit keys select children directly: '1' is 49, so key '3' (51) selects index 2. The
            // move counts as upward unless the target lies after the current selection.
            boolean upward = true;
            int target = keyCode - 49;
            if (target > selectedIndex) {
                upward = false;
            }
            moveSelection(target, upward);
        }
        else {
            super.handleInput(keyCode);
        }
    }
    /**
     * Scrolling happens only while the tokenizer is active, but the screen is refreshed in every
     * case.
     */
    public void moveSelection(int index, boolean upward) {
        moveTo(index);
        ScreenBuffer screen = getScreenBuffer();
        Tokenizer tokenizer = screen.getTokenizer();
        if (tokenizer.active) {
            int top = tokenizer.position + (((ScrollBar)children[selectedIndex]).thumbColor + super.thumbColor);
            if (upward) {
                // A child above the top edge is brought into view by retreating exactly -top.
                if (top < 0) {
                    tokenizer.retreat(0 - top);
                }
                else if (tokenizer.hasPrevItem() && tokenizer.owner != this && getSelectedIndex() == children.length - 1 && getSelectedIndex() != previousIndex) {
                    int newPosition = getScreenBuffer().getWidth() - getScreenBuffer().getOffset();
                    tokenizer.position = newPosition;
                }
            }
            else {
                // Example: position -5, child offset 0, group offset 20 and child height 40 give
                // top 15 and bottom 55. With width 50, the tokenizer advances by 5.
                int bottom = top + children[selectedIndex].getHeight();
                if (bottom > screen.getWidth()) {
                    tokenizer.advance(bottom - screen.getWidth());
                }
                else if (tokenizer.hasNextItem() && tokenizer.owner != this && getSelectedIndex() == 0 && getSelectedIndex() != previousIndex) {
                    tokenizer.position = 0;
                }
            }
        }
        screen.refresh();
    }
}
