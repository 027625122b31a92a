/*
 * Combines a text field with a list of rows shown under it while active. Typing keys other than
 * commands 1 to 5 saves the typed text and shows the list. Keys then move through the rows,
 * copying each row's text into the field; they can also choose a row, or leave and restore the
 * saved text. Painting takes two passes, and layout sizes both the field and the list to the wider
 * of the two.
 */
package unnamed;

/**
 * Text field with an attached group of rows. While the group is active the
 * field takes over the text of the selected row.
 */
public final class TextGroupItem extends TextFieldItem {

    public ItemGroup group = null;
    private String text = null;
    private int minHeight = 0;
    private boolean active = false, painting = false;

    public TextGroupItem(String s, int flagLayout, int flagImg, int deltaFont, ItemGroup group) {
        super(s, flagLayout, flagImg, deltaFont);
        this.group = group;
        text = appContext.getText();
    }

    public final void paint(Graphics g, int x, int y, int gridY, int j, int k, int l, int thirdColor, UrlSource f) {
        super.paint(g, x - 1, y, gridY - 1, j, k, l, thirdColor, f);
        // The first active paint only registers the item with the screen and sets painting; the
        // next one draws the group and clears the flag, so the passes alternate.
        if (!painting && active) {
            painting = true;
            getScreen().register(this);
        } else if (active) {
            // Paint the group right below the field.
            int[] bounds = group.getBounds(isSelected());
            UrlSource background = group.getBackground(isSelected());
            // The group is drawn at the field's left, starting one pixel above the field's bottom
            // edge.
            group.paint(g, gridY, j + getSize() - 1, gridY, j + getSize() - 1, bounds[0], bounds[1], bounds[2], background);
            painting = false;
        }
    }

    /**
     * Copies the text of the group's selected row into the field.
     */
    private void copySelectedRow() {
        String match = ((TextRow) group.getSelected()).getText();
        setText(match);
        setFocused(true);
    }

    public final void setLayoutParent(Tokenizer layout) {
        super.setLayoutParent(layout);
        group.applyTo(layout);
    }

    public final int measureWidth() {
        // minHeight keeps the larger of the field's and the group's widths; layoutField reads it,
        // so this method must run first.
        minHeight = super.measureWidth();
        int width = group.computeSize();
        if (width > minHeight) minHeight = width;
        return minHeight;
    }

    public final int getWidth() {
        return getSize();
    }

    public final void deactivate() {
        super.deactivate();
        setActive(false);
        getScreen().repaint();
    }

    public final void layoutField() {
        int totalHeight = tokenizer.getTotalHeight();
        group.layoutBars();
        // If laying out the group grew the tokenizer's total height, the change is committed and
        // the earlier total is put back.
        if (tokenizer.getTotalHeight() > totalHeight) {
            tokenizer.commit();
            tokenizer.setTotalHeight(totalHeight);
        }
        super.layoutField();
        // The field becomes two pixels wider than the measured width, and the group gets the
        // measured width itself.
        setWidth(minHeight + 2);
        group.updateAll(minHeight);
    }

    /**
     * Shows or hides the group. When hidden and the field is empty, the
     * field loses focus.
     * @param on
     * whether the group is shown
     */
    private void setActive(boolean on) {
        if (active != on) {
            active = on;
            // Every show or hide restarts the group's selection at row 0.
            group.moveTo(0);
            if (!active) {
                group.deactivate();
                if (appContext.getText().equals("")) {
                    setFocused(false);
                }
            }
            getScreen().repaint();
        }
    }

    public final void handleKey(int kc) {
        int command = Engine.getInstance().getKeys().translateKey(kc);

        OwnedItem[] texts = group.children;
        if (active && group.isSelected()) {
            if (command == 5) {
                // Take over the text of the selected row
                text = ((TextRow) group.getSelected()).getText();
                setText(text);
                setActive(false);
            } else if (command == 4 || command == 3) {
                // Copy to TextField as we navigate options
                boolean refresh = true;
                // From the last row this wraps to row 0 instead of passing the key to the group.
                if (command == 4) {
                    if (group.getSelectedIndex() == texts.length - 1) {
                        group.moveTo(0);
                        getScreen().repaint();
                    } else {
                        group.handleInput(kc);
                    }
                } else if (group.getSelectedIndex() == 0) {
                    setFocused(false);
                    setText(text);
                    refresh = false;
                    setActive(false);
                } else {
                    group.handleInput(kc);
                }
                if (refresh) {
                    copySelectedRow();
                }
            } else {
                setFocused(false);
                setText(text);
                setActive(false);
            }
        } else if (active && command == 4) {
            // Move into group
            group.onFocus();
            group.moveTo(0);
            copySelectedRow();
        } else if (command == 5 && focused) {
            activate();
        } else {
            super.handleKey(kc);
            // Commands 1 to 5 are left to the field; any other key counts as typing, so the text
            // is saved and the group is shown.
            if (command != 1 &&
                    command != 2 &&
                    command != 3 &&
                    command != 4 &&
                    command != 5) {
                text = appContext.getText();
                setActive(true);
            }
        }
    }


}
