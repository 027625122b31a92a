/*
 * Draws one radio or check entry of a choice group: an image showing the selected state, followed
 * by a label. The four images are loaded once, when the class initializes. computePreferredWidth
 * picks the image pair by type and measures the entry, so it must run before doLayout and paint,
 * which both read currentImage. doLayout then centres the image or grows the row, and paint draws
 * the image at textY and the label at imageY.
 */
package unnamed;

/**
 * Paints a single element of the group by drawing some
 * appropriate image, plus some textual description.
 */
public final class ChoiceItem extends BaseItem {

    private int textY = 1, imageY = 1;
    private Bitmap currentImage, selectedImage;
    public boolean selected;
    private String label;
    private int type; // 2 for radio, else checkbox

    private static Bitmap radioImage, radioSelImage, checkImage, checkSelImage;

    static {
        byte[] image = AppContext.readResource("radio.png");
        radioImage = AppContext.getContext().createImage(image, 0, image.length);
        image = AppContext.readResource("radio_sel.png");
        radioSelImage = AppContext.getContext().createImage(image, 0, image.length);
        image = AppContext.readResource("checkbox.png");
        checkImage = AppContext.getContext().createImage(image, 0, image.length);
        image = AppContext.readResource("checkbox_sel.png");
        checkSelImage = AppContext.getContext().createImage(image, 0, image.length);
    }

    public final void paint(Painter g, int x, int y, int gridY, int j, int k, int l, int thirdColor, Bitmap f) {
        super.paint(g, x, y, gridY, j, k, l, thirdColor, f);
        FontInfo font = AppContext.getContext().getStyle(styleName).font;
        g.setColor(l);
        g.setFont(font);
        Bitmap image = currentImage;
        int left = gridY + 2;
        // selected only swaps the image; the label is drawn the same way in both states.
        if (selected) image = selectedImage;
        g.drawImage(image, left, j + itemTop + textY);
        left += 2 + image.getWidth();
        g.drawText(label, itemLeft + left, j + itemTop + imageY);
    }

    public ChoiceItem(String label, int type) {
        this.label = label;
        this.type = type;
    }

    public final int computePreferredWidth() {
        FontInfo font = AppContext.getContext().getStyle(styleName).font;
        Bitmap image1 = (type == 2) ? radioImage : checkImage;
        Bitmap image2 = (type == 2) ? radioSelImage : checkSelImage;
        currentImage = image1;
        selectedImage = image2;
        // Three pixels of slack are added; for example, a 40-pixel label with a 12-pixel image
        // measures 55.
        int width = font.stringWidth(label) + currentImage.getWidth() + 3;
        setUsedWidth(width);
        return width;
    }

    public final void doLayout() {
        super.doLayout();
        int expectedHeight = getItemHeight();
        int minHeight = currentImage.getHeight() + 2;
        // Example with a 12-pixel image, so minHeight is 14: a row height of 20 gives textY 3,
        // while a row height of 10 gives imageY 2 and the row grows to 14.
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
        setItemHeight(expectedHeight);
        parent.setHeight(expectedHeight);
    }
}
