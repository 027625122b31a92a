/*
 * Wraps a MIDP Font and adds small layout adjustments, plus two tables that turn the platform's
 * size and style constants into codes 2–4 and 5–8. The static block fills both tables before any
 * instance exists, which the constructors need. The code-based constructor searches the tables in
 * reverse to choose a Font. computeMetrics reads the size code back to shift the baseline and the
 * line height.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;

public final class FontInfo {
    private static FontInfo instance;
    private static Hashtable sizeCodes;
    private static Hashtable styleCodes;
    private int spacing;
    private int baseline;
    private int extraHeight;
    public Font font;
    /**
     * Built on the first call from Font.getFont(0, 0, 0), the system face in plain style at medium
     * size; later calls return the same object.
     */
    public static FontInfo getInstance() {
        if (instance == null) {
            Font defaultFont = Font.getFont(0, 0, 0);
            instance = new FontInfo(defaultFont);
        }
        return instance;
    }
    /**
     * Large fonts (code 2) move the baseline from -1 to -3, and small fonts (code 4) move it to 0
     * with one extra pixel of height. Medium fonts keep -1.
     */
    private void computeMetrics() {
        if (getSizeCode() != 2) {
            if (getSizeCode() == 4) {
                baseline++;
                extraHeight++;
            }
        }
        else {
            baseline -= 2;
        }
    }
    /**
     * A code that matches no table entry leaves the plain style 0 or the small size 8 in place.
     */
    public FontInfo(int styleCode, int sizeCode) {
        spacing = 2;
        baseline = -1;
        extraHeight = 0;
        int style = 0;
        Enumeration keys = styleCodes.keys();
        while (keys.hasMoreElements()) {
            Integer key = (Integer)keys.nextElement();
            Integer code = (Integer)styleCodes.get(key);
            if (code.intValue() == styleCode) {
                style = key.intValue();
                break;
            }
        }
        int size = 8;
        keys = sizeCodes.keys();
        while (keys.hasMoreElements()) {
            Integer key = (Integer)keys.nextElement();
            Integer code = (Integer)sizeCodes.get(key);
            if (code.intValue() == sizeCode) {
                size = key.intValue();
                break;
            }
        }
        font = Font.getFont(0, style, size);
        computeMetrics();
    }
    public FontInfo(Font font) {
        spacing = 2;
        baseline = -1;
        extraHeight = 0;
        this.font = font;
        computeMetrics();
    }
    public final int getStyleCode() {
        return (Integer)styleCodes.get(new Integer(font.getStyle()));
    }
    public final int getSizeCode() {
        return (Integer)sizeCodes.get(new Integer(font.getSize()));
    }
    /**
     * Example: a small font of height 12 gives 0 + 12 + 1 = 13, while a large font of the same
     * height gives -3 + 12 + 0 = 9.
     */
    public final int getLineHeight() {
        return baseline + font.getHeight() + extraHeight;
    }
    public final int getAscentOffset() {
        return baseline;
    }
    public final int getExtraWidth() {
        return spacing;
    }
    public final Object getFont() {
        return font;
    }
    public final int getLeading() {
        return 0;
    }
    public final int getRowHeight() {
        return 1;
    }
    /**
     * Null is measured as the empty string, so it still yields the three pixels of padding.
     */
    public final int stringWidth(String text) {
        if (text == null) {
            text = "";
        }
        return font.stringWidth(text) + 3;
    }
    public final int charWidth(char ch) {
        return font.charWidth(ch) + 1;
    }
    static {
        // Large (16), medium (0) and small (8) map to codes 2, 3 and 4, and bold, italic, plain
        // and underlined map to 5 through 8.
        instance = null;
        sizeCodes = new Hashtable();
        styleCodes = new Hashtable();
        sizeCodes.put(new Integer(16), new Integer(2));
        sizeCodes.put(new Integer(0), new Integer(3));
        sizeCodes.put(new Integer(8), new Integer(4));
        styleCodes.put(new Integer(1), new Integer(5));
        styleCodes.put(new Integer(2), new Integer(6));
        styleCodes.put(new Integer(0), new Integer(7));
        styleCodes.put(new Integer(4), new Integer(8));
    }
}
