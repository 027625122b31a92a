package unnamed;

/**
 * Shows one of two items depending on selection; its size is the larger of the two in each
 * dimension.
 */
public final class PairedItem extends ScrollBar {

    /**
     * Item shown when not selected
     */
    private ConditionalTextItem first;

    /**
     * Item shown when selected
     */
    private ConditionalTextItem second;

    /**
     * Constructor ex: PairedItem(ConditionalTextItem, ConditionalTextItem)
     * @param alternate item shown when not selected
     * @param active item shown when selected
     */
    public PairedItem(ConditionalTextItem alternate, ConditionalTextItem active)
    {
        first = alternate;
        second = active;
        selectable = true;
    }

    /**
     * Sets alternate image
     * @param s String Image path
     */
    public final void setAlternateImage(String s)
    {
        // Image setters change only the item shown when not selected.
        first.setAlternateImage(s);
    }

    /**
     * Sets image
     * @param s String Image path
     */
    public final void setImage(String s)
    {
        first.setImage(s);
    }

    /**
     * Sets padding
     * @param i padding
     */
    public final void setPadding(int i)
    {
        first.setPadding(i);
        second.setPadding(i);
        // Padding and style go to both children as well as this item, so they lay out alike.
        super.setPadding(i);
    }

    /**
     * Applies style to item object
     * @param tokenizer item style
     */
    public final void applyStyle(Tokenizer tokenizer)
    {
        super.applyStyle(tokenizer);
        first.applyStyle(tokenizer);
        second.applyStyle(tokenizer);
    }

    /**
     * Gets the preferred width of Paired Item
     * @return the greater preferred width of both items
     */
    public final int getPreferredWidth()
    {
        int i = first.getPreferredWidth();
        int j = second.getPreferredWidth();
        // Example: widths 40 and 55 give 55.
        return j < i ? i : j;
    }

    /**
     * Lays out bars
     */
    public final void layoutBars()
    {
        first.layoutBars();
        second.layoutBars();
        int i = first.getHeight();
        int j = second.getHeight();
        if(j > i)
        {
            i = j;
        }
        setHeight(i);
        int k = first.getWidth();
        int l = second.getWidth();
        if(l > k)
        {
            k = l;
        }
        setWidth(k);
    }

    /**
     * Paints PairedItem panel
     * If item selected second otherwise first item
     */
    public final void paint(Surface p, int i, int j, int k, int l, int i1, int j1, int k1, UrlSource surface)
    {
        ConditionalTextItem itemview;
        if(isSelected())
        {
            itemview = second;
        } else
        {
            itemview = first;
        }
        // The chosen child gets this item's arguments unchanged; no extra offset is added.
        itemview.paint(p, i, j, k, l, i1, j1, k1, surface);
    }
}
