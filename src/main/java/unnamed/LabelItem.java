package unnamed;

public class LabelItem extends SliderBase {

    /**
     * Text
     */
    private String text;

    /**
     * Item owner
     */
    public DualPanel owner;

    /**
     * Gets preferred width of the item
     * @return int
     */
    public int computePreferredWidth()
    {
        // Reports 0, so width comes only from layoutBars.
        return 0;
    }

    /**
     * Sets text, requests owner relayout
     * @param s String
     */
    public final void setText(String s)
    {
        text = s;
        // owner must be set before the first call; every change requests a layout.
        owner.reset();
    }

    /**
     * Lays out item bars
     */
    public void doLayout()
    {
        FontInfo font = AppContext.getContext().getStyle(styleName).font;
        // Width is text width plus 3 and height is font height plus 2.
        setUsedWidth(2 + font.stringWidth(text) + 1);
        setItemHeight(font.getLineHeight() + 2);
    }

    /**
     * Constructor ex:  LabelItem(String)
     */
    public LabelItem(String s)
    {
        text = s;
    }

    /**
     * Paints item with its text centered
     * @param p Surface
     * @param i1 background color
     * @param j1 text color
     * @param k1 border color, -1 for none
     * @param surface UrlSource
     */
    public void paint(Painter p, int i, int j, int k, int l, int i1, int j1, int k1, Bitmap surface)
    {
        FontInfo font = AppContext.getContext().getStyle(styleName).font;
        int w = getUsedWidth();
        // Height comes from the owner, cast to Surface, not from this item.
        int h = ((Painter) (owner)).borderWidth;
        p.setColor(i1);
        p.fillRect(itemLeft, itemTop, w, h);
        SliderBase.drawImage(surface, p, itemLeft, itemTop, w, h);
        if(k1 != -1)
        {
            p.setColor(k1);
            p.drawRect(itemLeft, itemTop, w, h);
        }
        // Text is centred but kept at least 1 pixel from the left and top: a 40-wide label with
        // 50-pixel text gets dx 1.
        int dx = (w - font.stringWidth(text)) / 2;
        if(dx < 1)
            dx = 1;
        int dy = (h - font.getLineHeight()) / 2;
        if(dy < 1)
            dy = 1;
        p.setFont(font);
        p.setColor(j1);
        p.drawText(text, itemLeft + dx, itemTop + dy);
    }
}
