package unnamed;

public final class ConditionalTextItem extends TextWrapper {

    /**
     * Image used in landscape mode
     */
    public Bitmap alternateStyle;

    /**
     * Normal image
     */
    public Bitmap normalStyle;

    /**
     * Flag passed to the image loader
     */
    public boolean wrapText;

    /**
     * Gets preferred width, widened to the image width if larger
     * @return int
     */
    public final int computePreferredWidth()
    {
        // An image sets a minimum width: text 30 wide with a 48-wide image gives 48.
        int i = super.computePreferredWidth();
        Bitmap image = selectStyle();
        if(image != null && image.getWidth() > i)
        {
            i = image.getWidth();
        }
        return i;
    }

    /**
     * Paints background, frame and image, then the text
     * @param p surface
     * @param i1 x
     * @param j1 y
     * @param k1 image x
     * @param i image y
     * @param j background color
     * @param surface frame image
     */
    public final void paint(Painter p, int i1, int j1, int k1, int i, int j, int k, int l, Bitmap surface)
    {
        p.setColor(j);
        // Background and frame use the buffer height, which layoutBars sets to the image height
        // when there is one.
        p.fillRect(i1, j1, slotWidth, parent.getHeight());
        SliderBase.drawImage(surface, p, i1, j1, slotWidth, parent.getHeight());
        Bitmap image = selectStyle();
        if(image != null)
        {
            p.drawImage(image, k1, i);
        }
        // Text is painted last so it lies over the image.
        super.paint(p, i1, j1, k1, i, j, k, l, surface);
    }

    /**
     * Lays out ConditionalTextItem owned bars
     */
    public final void doLayout()
    {
        // With an image, its size replaces the text size entirely, even when the text is larger.
        super.doLayout();
        Bitmap image = selectStyle();
        if(image != null)
        {
            int i = image.getHeight();
            parent.setHeight(i);
            setItemHeight(i);
            setUsedWidth(image.getWidth());
        }
    }

    /**
     * Selects image
     * @return alternate image in landscape mode if set, else normal image
     */
    private Bitmap selectStyle()
    {
        // Landscape falls back to the normal image when no alternate is set; the current screen
        // must exist here.
        if(AppEngine.getInstance().getDisplay().display.isLandscape() && alternateStyle != null)
        {
            return alternateStyle;
        } else
        {
            return normalStyle;
        }
    }

    /**
     * Constructor ex:
     * ConditionalTextItem(UrlSource, UrlSource, String, boolean, boolean, boolean)
     */
    public ConditionalTextItem(Bitmap i, Bitmap j, String s, boolean flag, boolean flag1, boolean flag2)
    {
        
    	super(s, flag);
        // The true default is overwritten by flag2 right away; flag1 controls selection.
        wrapText = true;
        normalStyle = i;
        alternateStyle = j;
        wrapText = flag2;
        fillsBackground = false;
        takesFocus = flag1;
    }

    /**
     * Sets alternate image
     * @param s String Image path
     */
    public final void setAlternateImage(String s)
    {
        // Uses the current wrapText flag, so set that before loading images.
        alternateStyle = ImageCache.loadImage(s, wrapText);
    }

    /**
     * Sets the image
     * @param s String Image path
     */
    public final void setImage(String s)
    {
        normalStyle = ImageCache.loadImage(s, wrapText);
    }
}
