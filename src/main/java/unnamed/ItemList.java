package unnamed;

/**
 * Vertical list of rows that scrolls to keep the focused row visible.
 */
public final class ItemList extends ItemGroup
        implements ScreenListener, StringListener, Runnable, ActionListener {

    public ItemList(TextRow[] children) {
        super(children);
    }

    /**
     * Offsets are kept in each row's thumbColor. For example, rows of height 10 and 12 start at 0
     * and 9.
     */
    private void updateOffsets() {
        // Each row starts where the previous one ends, overlapping by one pixel.
        TextRow[] c = (TextRow[]) children;
        int margin = 0;
        if (c != null) {
            for (int i = 0; i < c.length; i++) {
                ((ScrollBar) c[i]).thumbColor = margin;
                margin += c[i].getSize() - 1;
            }
        }
    }

    /**
     * Also focuses the selected row before its layout. For example, rows of 10, 10 and 20 without
     * containers give 40 - 2 = 38.
     */
    public final void layoutBars() {
        // Stack elements on top of each other. Container elements add the
        // largest container height minus that of the selected container.

        int selectedH = 0, m = 0, k = 0;

        TextRow[] c = (TextRow[]) children;

        if (c != null) {
            for (int i = 0; i < c.length; i++) {
                if (i == getSelectedIndex()) c[i].onFocus();

                c[i].layoutBars();
                k += c[i].getSize();
                if (c[i] instanceof ContainerItem) {

                    // Determine largest height needed to accommodate selected
                    ContainerItem container = (ContainerItem) c[i];
                    int h = container.totalHeight;
                    if (h >= m) m = h;

                    if (c[i].isSelected()) selectedH = h;
                }
            }

            k += m;
            k -= selectedH;
            k -= c.length - 1;

            tokenizer.setTotalHeight(k);
            setHeight(k);
        }
    }

    public final void paint(Graphics g, int x, int y, int gridx, int gridy, int w, int h, int thirdColor, UrlSource f) {

        updateOffsets();

        TextRow[] items = (TextRow[]) children;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                ScrollBar rec = items[i];
                // A row is highlighted only when both the list and that row are selected.
                int[] colors = rec.getBounds(isSelected() && items[i].isSelected());
                UrlSource background = rec.getBackground(isSelected() && items[i].isSelected());
                items[i].paint(g, x, y, gridx, gridy, colors[0], colors[1], thirdColor, background);
            }
        }
    }

    /**
     * Supports selection similarly to ItemGroup but adds scrolling.
     * @param destination
     * index of the item to focus
     * @param backward
     * whether the focus moves towards the start of the list
     */
    public final void moveSelection(int destination, boolean backward) {
        // Offsets are refreshed after the move so the scroll check below uses current positions.
        super.moveTo(destination);

        this.updateOffsets();

        // Does the movement warrant scrolling?
        Screen screen = getScreen();
        Tokenizer t = screen.getTokenizer();
        if (t.scrollable) {
            TextRow[] items = (TextRow[]) children;
            // The row top as seen in the viewport is the margin plus the list offset plus the row
            // offset. Moving forward uses the row bottom, and the last row uses the end of the
            // list.
            int virtualY = t.margin + ((ScrollBar) this).thumbColor + ((ScrollBar) items[destination]).thumbColor;
            if (!backward) {
                virtualY += items[destination].getSize();
                // The last item scrolls to the end of the list.
                if (destination == items.length - 1) {
                    virtualY = tokenizer.getTotalHeight() + ((ScrollBar) this).thumbColor + t.margin;
                }
            }
            if (backward) {
                if (virtualY < 0) {
                    // A row above the viewport scrolls back by exactly its overshoot.
                    t.scrollBy(0 - virtualY);
                } else {
                    // Freshly reaching the last row from elsewhere, with more content below, sets
                    // the margin to the viewport height minus the content height.
                    if (t.canScrollDown() &&
                            t.lastOwner != this &&
                            getSelectedIndex() == items.length - 1 &&
                            getSelectedIndex() != previousIndex) {
                        int margin = screen.getContentHeight();
                        margin = screen.getViewportHeight() - margin;
                        t.margin = margin;
                    }
                }
            } else {
                // Scroll down. Take away margin if needed.
                if (virtualY > screen.getViewportHeight()) {
                    // The row bottom aligns with the viewport bottom, e.g. 250 in a 200 viewport
                    // gives offset 50.
                    t.setOffset(virtualY - screen.getViewportHeight());
                } else {
                    if (t.canScrollUp() &&
                            t.lastOwner != this &&
                            getSelectedIndex() == 0 &&
                            getSelectedIndex() != previousIndex) {
                        // Freshly reaching the first row clears the margin.
                        t.margin = 0;
                    }
                }
            }
        }
        screen.repaint();
    }
}
