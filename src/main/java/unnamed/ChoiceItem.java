package unnamed;

/**
 * Paints a single element of the group by drawing some
 * appropriate image, plus some textual description.
 */
public final class ChoiceItem extends OwnedItem {

    private int textY = 1, imageY = 1;
    private UrlSource currentImage, selectedImage;
    public boolean selected;
    private String label;
    private int type; // 2 for radio, else checkbox

    private static UrlSource radioImage, radioSelImage, checkImage, checkSelImage;

    static {
        byte[] image = Engine.loadResource("radio.png");
        radioImage = Engine.getInstance().createImage(image, 0, image.length);
        image = Engine.loadResource("radio_sel.png");
        radioSelImage = Engine.getInstance().createImage(image, 0, image.length);
        image = Engine.loadResource("checkbox.png");
        checkImage = Engine.getInstance().createImage(image, 0, image.length);
        image = Engine.loadResource("checkbox_sel.png");
        checkSelImage = Engine.getInstance().createImage(image, 0, image.length);
    }

    public final void paint(Graphics g, int x, int y, int gridY, int j, int k, int l, int thirdColor, UrlSource f) {
        super.paint(g, x, y, gridY, j, k, l, thirdColor, f);
        FontWrapper font = Engine.getDisplay().findFont(fontName).font;
        g.setColor(l);
        g.setFont(font);
        UrlSource image = currentImage;
        int left = gridY + 2;
        if (selected) image = selectedImage;
        // textY offsets the image and imageY offsets the label.
        g.drawImage(image, x + left, j + offsetY + textY);
        left += 2 + image.getWidth();
        g.drawString(label, x + OFF_X + left, j + offsetY + imageY);
    }

    public ChoiceItem(String label, int type) {
        this.label = label;
        this.type = type;
    }

    /**
     * This also picks the radio or checkbox image pair, so it must run before layoutBars and paint
     * use currentImage. Width is label + image + 3, e.g. 40 + 12 + 3 = 55.
     */
    public final int getPreferredWidth() {
        FontWrapper font = Engine.getDisplay().findFont(fontName).font;
        UrlSource image1 = (type == 2) ? radioImage : checkImage;
        UrlSource image2 = (type == 2) ? radioSelImage : checkSelImage;
        currentImage = image1;
        selectedImage = image2;
        int width = font.stringWidth(label) + currentImage.getWidth() + 3;
        setMeasuredWidth(width);
        return width;
    }

    public final void layoutBars() {
        super.layoutBars();
        int expectedHeight = getSize();
        // Rows need the image height plus 2. A taller row centres the image, e.g. size 20 and
        // image 12 give textY 3. A shorter row grows to the minimum and gets a label offset of at
        // least 1.
        int minHeight = currentImage.getHeight() + 2;
        if (expectedHeight >= minHeight) {
            textY = (expectedHeight - minHeight) / 2;
            if (textY < 1) {
                textY = 1;
            }
        } else {
            imageY = (minHeight - expectedHeight) / 2;
            if (imageY < 1) {
                expectedHeight = minHeight;
                imageY = 1;
            } else {
                expectedHeight = minHeight;
            }
        }
        setSize(expectedHeight);
        tokenizer.setTotalHeight(expectedHeight);
    }
}
