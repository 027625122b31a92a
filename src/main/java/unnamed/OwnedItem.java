package unnamed;

public abstract class OwnedItem extends ScrollBar {

    /**
     * Owner ItemGroup
     */
    public ItemGroup owner;

    /**
     * Index
     */
    public int index;

    /**
     * Sets Owner 
     * @param itemgroup ItemGroup
     */
    public void setOwner(ItemGroup itemgroup)
    {
        owner = itemgroup;
    }

    /**
     * Constructor ex: OwnedItem()
     */
    public OwnedItem()
    {
        selectable = true;
    }

    /**
     * Determines whether the item top lies within the view
     * @param i view height
     * @param j offset
     * @return boolean
     */
    public final boolean isVisibleAt(int i, int j)
    {
        // Absolute top is item y plus owner y plus offset, visible when 0 <= top < view height: 10
        // + 40 - 20 = 30 fits a height of 100.
        int top = y + ((ScrollBar) owner).y + j;
        if(top >= 0 && top < i)
            return true;
        else
            return false;
    }

    /**
     * Determines whether the item bottom lies within the view
     * @param i view height
     * @param j y offset
     * @return boolean, false if y offset is not within range
     */
    public final boolean isInRange(int i, int j)
    {
        // The bottom bound is exclusive at 0 and inclusive at the view height, so an item ending
        // exactly at the view bottom counts.
        int bottom = y + ((ScrollBar) owner).y + j + getHeight();
        if(bottom > 0 && bottom <= i)
            return true;
        else
            return false;
    }

    /**
     * Determines whether an item is selected
     * @return boolean
     */
    public boolean isSelected()
    {
        // Compares by identity, not equals.
        if(owner.getSelected() == this)
            return true;
        else
            return false;
    }

    /**
     * Paints item background, frame and border
     * @param p Surface
     * @param i x offset
     * @param l y offset
     * @param i1 background color
     * @param k1 border color, -1 for none
     * @param surface UrlSource
     */
    public void paint(Surface p, int i, int j, int k, int l, int i1, int j1, int k1, UrlSource surface)
    {
        int h = getHeight();
        p.setColor(i1);
        p.fillRect(i + x, l + y, width, h);
        ScrollBar.drawFrame(surface, p, i + x, l + y, width, h);
        // -1 skips the border; the outline is width-1 by h-1 so it stays inside the filled area.
        if(k1 != -1)
        {
            p.setColor(k1);
            p.drawRect(i + x, l + y, width - 1, h - 1);
        }
    }

    /**
     * Lays out bars
     */
    public void layoutBars()
    {
        FontWrapper font = Engine.getStyleSheet().getStyle(fontName).font;
        // Height is font height plus 2.
        int h = 0 + font.getHeight() + 2;
        setHeight(h);
        screenBuffer.setHeight(h);
    }
}
