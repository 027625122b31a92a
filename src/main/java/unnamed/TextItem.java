package unnamed;

public final class TextItem extends SliderBase {

    /**
     * Canvas
     */
    private Painter canvas;

    /**
     * Label
     */
    private String label;

    /**
     * Pressed
     */
    private boolean pressed;

    /**
     * Constructor ex: TextItem(String)
     * @param s label
     */
    public TextItem(String s)
    {
        label = s;
        takesFocus = true;
    }

    /**
     * Handles text item key press
     * @param i key
     */
    public final void dispatchKey(int i)
    {
        // Key action 5 only marks the item pressed and repaints; activation waits for the release.
        if(AppContext.getContext().getKeyMapper().getGameAction(i) == 5)
        {
            pressed = true;
            getOwnerScreen().refreshDisplay();
        } else
        {
            super.dispatchKey(i);
        }
    }

    /**
     * Handles text item key release
     * @param i key
     */
    public final void releaseKey(int i)
    {
        // Activates only if the press was seen here, so a release without a matching press is
        // ignored.
        if(AppContext.getContext().getKeyMapper().getGameAction(i) == 5 && pressed)
        {
            pressed = false;
            getOwnerScreen().refreshDisplay();
            runClickScript();
        }
    }

    /**
     * Paints TextItem frame and label; the label is shifted by one pixel while pressed
     */
    public final void paint(Painter p, int i, int j, int k, int l, int i1, int j1, int k1, Bitmap surface)
    {
        int innerWidth = getUsedWidth() - 2;
        int textY = l + 1;
        int innerHeight = getItemHeight() - 2;
        int textX = k + 1;
        // The frame surface is built once at the inner size and reused, so later size changes do
        // not resize it.
        if(canvas == null)
        {
            canvas = new Painter(this, 0, 8421504, 0x404040, 0xc0c0c0, 0xffffff, innerWidth, innerHeight);
        }
        canvas.setPosition(textX, textY);
        canvas.dirty = pressed;
        canvas.fillColor = i1;
        canvas.image = surface;
        canvas.paintBorder(p);
        // Shifts the label one pixel down and right while pressed.
        if(pressed)
        {
            textX++;
            textY++;
        }
        Style obj = AppContext.getContext().getStyle(styleName);
        if(label != null)
        {
            p.setFont(obj.font);
            p.setColor(j1);
            // The label sits 6 pixels inside the paint origin: for k = 10 it is drawn at x 17 (11
            // + 3 + 4 - 1).
            p.drawText(label, (textX + 3 + 4) - 1, (textY + 3 + 4) - 1);
        }
    }

    /**
     * Lays bars out for text item
     */
    public final void doLayout()
    {
        FontInfo obj = AppContext.getContext().getStyle(styleName).font;
        // Height is font height plus 14; a 12-pixel font gives 26.
        int i = 0 + obj.getLineHeight() + 6 + 8;
        setItemHeight(i);
        parent.setHeight(i);
    }

    /**
     * Computes and sets the width of TextItem
     * @return int
     */
    public final int computePreferredWidth()
    {
        FontInfo obj = AppContext.getContext().getStyle(styleName).font;
        // Width is label width plus 14, or 24 when there is no label.
        int i = label != null ? obj.stringWidth(label) : 10;
        i += 14;
        setUsedWidth(i);
        return i;
    }
}
