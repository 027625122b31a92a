package unnamed;

public abstract class BaseItem extends SliderBase {

    /**
     * Owner ItemGroup
     */
    public ChoiceGroup owner;

    /**
     * Index
     */
    public int tabIndex;

    /**
     * Sets Owner 
     * @param itemgroup ItemGroup
     */
    public void setOwner(ChoiceGroup itemgroup)
    {
        owner = itemgroup;
    }

    /**
     * Constructor ex: OwnedItem()
     */
    public BaseItem()
    {
        takesFocus = true;
    }

    /**
     * Determines whether the item top lies within the view
     * @param i view height
     * @param j offset
     * @return boolean
     */
    public final boolean isTopInView(int i, int j)
    {
        // Absolute top is item y plus owner y plus offset, visible when 0 <= top < view height: 10
        // + 40 - 20 = 30 fits a height of 100.
        int top = itemTop + ((SliderBase) owner).itemTop + j;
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
    public final boolean isBottomInView(int i, int j)
    {
        // The bottom bound is exclusive at 0 and inclusive at the view height, so an item ending
        // exactly at the view bottom counts.
        int bottom = itemTop + ((SliderBase) owner).itemTop + j + getItemHeight();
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
        if(owner.getSelectedItem() == this)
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
    public void paint(Painter p, int i, int j, int k, int l, int i1, int j1, int k1, Bitmap surface)
    {
        int h = getItemHeight();
        p.setColor(i1);
        p.fillRect(i + itemLeft, l + itemTop, slotWidth, h);
        SliderBase.drawImage(surface, p, i + itemLeft, l + itemTop, slotWidth, h);
        // -1 skips the border; the outline is width-1 by h-1 so it stays inside the filled area.
        if(k1 != -1)
        {
            p.setColor(k1);
            p.drawRect(i + itemLeft, l + itemTop, slotWidth - 1, h - 1);
        }
    }

    /**
     * Lays out the item one line high
     */
    public void doLayout()
    {
        FontInfo font = AppContext.getContext().getStyle(styleName).font;
        // Height is font height plus 2.
        int h = 0 + font.getLineHeight() + 2;
        setItemHeight(h);
        parent.setHeight(h);
    }
}
