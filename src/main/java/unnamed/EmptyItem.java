/*
 * Placeholder page item that takes no space: width and height are 0, painting and layout do
 * nothing, and both constructors leave it empty.
 */
package unnamed;

public final class EmptyItem extends SliderBase
    implements PropertyListener, ItemListener, ConfigListener
{

    /**
     * Scans the parent's items backward from index totalHeight - 1 and returns the first that is
     * not an EmptyItem, or null when every one is.
     */
    public final SliderBase findPreviousItem()
    {
        StringTokens stringtokens = parent;
        for(int i = totalHeight - 1; i >= 0; i--)
        {
            SliderBase slidercontrol2 = stringtokens.getItem(i);
            if(!(slidercontrol2 instanceof EmptyItem))
                return slidercontrol2;
        }

        return null;
    }

    public final int getItemHeight()
    {
        return 0;
    }

    public final int getUsedWidth()
    {
        return 0;
    }

    public final int computePreferredWidth()
    {
        return 0;
    }

    public final void paint(Painter painter, int i, int j, int k, int l, int i1, int j1, int k1, Bitmap bitmap)
    {
    }

    public final void doLayout()
    {
    }

    public EmptyItem()
    {
        this(false);
    }

    public EmptyItem(boolean flag)
    {
    }
}
