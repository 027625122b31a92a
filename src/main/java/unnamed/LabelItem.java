package unnamed;

public class LabelItem extends ScrollBar {

    /**
     * Text
     */
    private String text;

    /**
     * Item owner
     */
    public ItemOwner owner;

    /**
     * Gets preferred width of the item
     * @return int
     */
    public int getPreferredWidth()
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
        owner.requestLayout();
    }

    /**
     * Lays out item bars
     */
    public void layoutBars()
    {
        FontWrapper font = Engine.getStyleSheet().getStyle(fontName).font;
        // Width is text width plus 3 and height is font height plus 2.
        setWidth(2 + font.stringWidth(text) + 1);
        setHeight(font.getHeight() + 2);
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
    public void paint(Surface p, int i, int j, int k, int l, int i1, int j1, int k1, UrlSource surface)
    {
        FontWrapper font = Engine.getStyleSheet().getStyle(fontName).font;
        int w = getWidth();
        // Height comes from the owner, cast to Surface, not from this item.
        int h = ((Surface) (owner)).height;
        p.setColor(i1);
        p.fillRect(x, y, w, h);
        ScrollBar.drawFrame(surface, p, x, y, w, h);
        if(k1 != -1)
        {
            p.setColor(k1);
            p.drawRect(x, y, w, h);
        }
        // Text is centred but kept at least 1 pixel from the left and top: a 40-wide label with
        // 50-pixel text gets dx 1.
        int dx = (w - font.stringWidth(text)) / 2;
        if(dx < 1)
            dx = 1;
        int dy = (h - font.getHeight()) / 2;
        if(dy < 1)
            dy = 1;
        p.setFont(font);
        p.setColor(j1);
        p.drawString(text, x + dx, y + dy);
    }
}
