/*
 * Draws as a plain TextFlow until it is the selected item of an active owner, then expands into a
 * stack of child TextFlow rows over a background image with one outline around the block. Width,
 * parent, owner and layout settings are passed on to every child, and doLayout computes
 * totalHeight, the expanded height used by paint and getItemHeight, so it must run before either
 * while expanded.
 */
package unnamed;

import java.util.Vector;

public final class ContainerItem extends TextFlow {

    private TextFlow[] tokens;

    public int totalHeight;

    public final void paint(Painter canvas, int x, int y,
            int contentX, int contentY, int background, int foreground,
            int border, Bitmap image) {
        // In the expanded branch each child gets its top set to the running row position and is
        // painted with its own style colors and no outline of its own.
        if (owner.isActive() && owner.getSelectedItem() == this) {
            SliderBase.drawImage(image, canvas, x + itemLeft,
                    y + itemTop, slotWidth, totalHeight);
            int rowTop = itemTop;
            for (int i7 = 0; i7 < tokens.length; i7++) {
                tokens[i7].itemTop = rowTop;
                int[] ai = tokens[i7]
                        .getStyleColors(owner.isActive());
                Bitmap clip = tokens[i7].getStyleImage(
                        owner.isActive());
                tokens[i7].paint(canvas, x, y, contentX,
                        contentY, ai[0], ai[1], -1, clip);
                // Rows overlap by one pixel so adjacent borders share a line, matching the
                // subtraction in doLayout.
                rowTop += tokens[i7]
                        .getItemHeight() - 1;
            }
            
            if (border != -1) {
                canvas.setColor(border); // paint outline
                canvas.drawRect(x + itemLeft, contentY + itemTop, slotWidth - 1,
                        totalHeight - 1);
                return;
            }            
        } else {
            super.paint(canvas, x, y, contentX, contentY,
                    background, foreground, border, image);
        }
    }

    public final void doLayout() {
        super.doLayout();
        totalHeight = 0;
        for (int i6 = 0; i6 < tokens.length; i6++) {
            tokens[i6].doLayout();
            totalHeight += tokens[i6].getItemHeight();
        }
        // Heights are summed and one pixel is taken off for each shared edge: three children of
        // height 20 give 60 - 2 = 58; with no children the result is 1.
        totalHeight -= tokens.length - 1;
    }

    public ContainerItem(Vector expand, TextFlow[] children) {
        super(expand);
        tokens = children;
    }

    public final void setItemHeight(int height) {
        super.setItemHeight(height);
    }

    public final void setSlotWidth(int width) {
        super.setSlotWidth(width);
        for (int i = 0; i < tokens.length; i++) {
            tokens[i].setSlotWidth(width);
        }
    }

    public final void setParent(StringTokens buffer) {
        super.setParent(buffer);
        for (int i = 0; i < tokens.length; i++) {
            tokens[i].setParent(buffer);
        }
    }

    public final void setOwner(ChoiceGroup group) {
        super.setOwner(group);
        for (int i = 0; i < tokens.length; i++) {
            tokens[i].setOwner(group);
        }
    }

    public final int getItemHeight() {
        // Uses this item's own active state, not the owner's, to choose between the collapsed and
        // expanded height.
        return !isActive() ? super.getItemHeight() : totalHeight;
    }

    /**
     * The preferred width is the widest of this item and its children, recorded with setUsedWidth
     * before it is returned.
     */
    public final int computePreferredWidth() {
        int m1 = super.computePreferredWidth();
        for (int i = 0; i < tokens.length; i++) {
            int m2 = tokens[i].computePreferredWidth();
            if (m2 > m1)
                m1 = m2;
        }
        setUsedWidth(m1);
        return m1;
    }

}
