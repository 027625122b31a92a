package unnamed;

import java.util.Vector;

/**
 * Row made of child rows. When its owner is focused and it is the selected row, the children are
 * drawn stacked; otherwise it paints as a single row.
 */
public final class ContainerItem extends TextRow {

    private TextRow[] tokens;

    public int totalHeight;

    public final void paint(GraphicsWrapper canvas, int x, int y,
            int contentX, int contentY, int background, int foreground,
            int border, ClipRegion image) {
        if (owner.isFocused() && owner.getSelected() == this) {
            ScrollBar.drawBars(image, canvas, x + offset,
                    y + top, width, totalHeight);
            int rowTop = top;
            // Each child is laid out at a running top. Consecutive rows overlap by one pixel so
            // that adjacent edges share a line.
            for (int i7 = 0; i7 < tokens.length; i7++) {
                tokens[i7].top = rowTop;
                int[] ai = tokens[i7]
                        .getStyleSizes(owner.isFocused());
                ClipRegion clip = tokens[i7].getStyleImage(
                        owner.isFocused());
                tokens[i7].paint(canvas, x, y, contentX,
                        contentY, ai[0], ai[1], -1, clip);
                rowTop += tokens[i7]
                        .getHeight() - 1;
            }
            
            // A border of -1 means no outline is drawn.
            if (border != -1) {
                canvas.setColor(border); // paint outline
                canvas.drawRect(x + offset, contentY + top, width - 1,
                        totalHeight - 1);
                return;
            }            
        } else {
            super.paint(canvas, x, y, contentX, contentY,
                    background, foreground, border, image);
        }
    }

    public final void layoutBars() {
        super.layoutBars();
        totalHeight = 0;
        for (int i6 = 0; i6 < tokens.length; i6++) {
            tokens[i6].layoutBars();
            totalHeight += tokens[i6].getHeight();
        }
        // Removes one pixel per shared edge. Three 20 px children give 60 - 2 = 58. With no
        // children the result is 1.
        totalHeight -= tokens.length - 1;
    }

    public ContainerItem(Vector expand, TextRow[] children) {
        super(expand);
        tokens = children;
    }

    public final void setHeight(int height) {
        super.setHeight(height);
    }

    public final void setWidth(int width) {
        super.setWidth(width);
        for (int i = 0; i < tokens.length; i++) {
            tokens[i].setWidth(width);
        }
    }

    public final void setScreenBuffer(Tokenizer buffer) {
        super.setScreenBuffer(buffer);
        for (int i = 0; i < tokens.length; i++) {
            tokens[i].setScreenBuffer(buffer);
        }
    }

    public final void applyTo(ItemGroup group) {
        super.applyTo(group);
        for (int i = 0; i < tokens.length; i++) {
            tokens[i].applyTo(group);
        }
    }

    public final int getHeight() {
        // The reported height switches between the single-row height and the stacked total,
        // depending on isActive().
        return !isActive() ? super.getHeight() : totalHeight;
    }

    public final int computeWidth() {
        int m1 = super.computeWidth();
        for (int i = 0; i < tokens.length; i++) {
            int m2 = tokens[i].computeWidth();
            if (m2 > m1)
                m1 = m2;
        }
        // The widest child is stored through setSelected, and getPosition reads that value as the
        // content width.
        setSelected(m1);
        return m1;
    }

}
