/*
 * Single-line text field that draws its background, selection, caret and text into an offscreen
 * image and copies it to the screen. Its width comes from maxChars times the character width plus
 * 4, or from the given width, and is kept with setSelected; layoutBars sets the height and creates
 * the image once, resize recreates it. handleInput switches editing mode, hands keys that leave
 * the field to the superclass at the text boundaries and passes the rest to the input, while paint
 * scrolls the text so the cursor stays visible.
 */
package unnamed;

public class TextFieldItem extends TextComponent {

    private int maxChars;

    public int computeWidth() {
        FontWrapper font = Engine.getStyleSheet().getStyle(
                fontName).font;
        setFont(font);
        int width = charWidth + 4;
        // With maxChars 10 and charWidth 6 the width is 64; with no limit there is room for one
        // character.
        if (maxChars > 0) {
            width = maxChars * charWidth + 4;
        }
        setSelected(width);
        return width;
    }

    public void layoutBars() {

        FontWrapper font = Engine.getStyleSheet().getStyle(
                fontName).font;
        // Font height plus 5 pixels of margin; text is drawn at y 3 and the caret reaches height -
        // 4.
        int font_height = font.getHeight() + 3 + 2;
        screenBuffer.setHeight(font_height);
        setHeight(font_height);
        setFont(font);
        int width = this.width;

        if (maxChars > 0) {
            width = maxChars * charWidth + 4;
        }

        setSelected(width);

        // The image is made only on the first layout; later width changes go through resize.
        if (caret == null) {
            createBufferImage();
        }
    }

    public final int getHeightHint() {
        return 50;
    }

    public TextFieldItem(String fontName, int maxChars, int w, int h) {
        super(fontName,w,h);
        this.maxChars = maxChars;
    }

    public final void resize(int width) {
        setSelected(width);
        createBufferImage();
    }

    /**
     * The image is the selected width minus the font padding wide and the item height tall; buffer
     * draws into it, so paint needs this to have run.
     */
    private void createBufferImage() {

        FontWrapper font = Engine.getStyleSheet().getStyle(
                fontName).font;
        caret = Engine.getEngine().createImage(
                getSelected() - font.getPadding(), getHeight());

        buffer = caret.getImage();
    }

    public void handleInput(int keyCode) {
        Engine engine = Engine.getEngine();
        int action = engine.getInputMap().getKeyAction(keyCode);
        String text = input.getText();
        int cursor = input.cursor;
        // While editing, an action outside 1 to 7 ends editing and keeps only the text from the
        // cursor on, so "hello" with cursor 2 becomes "llo"; actions 11 and 8 stop there, others
        // go on to the input.
        if (editing && action != 1 && action != 2 && action != 6 && action != 7 && action != 3 && action != 4 && action != 5) {
            setEditing(false);
            setText(text.substring(cursor, text.length()));
            input.setCursor(0);
            if (action == 11 || action == 8) {
                return;
            }
        } else if (editing && (action == 1 || action == 2 || action == 6 || action == 7 || action == 3 || action == 4 || action == 5)) {
            setEditing(false);
            getRenderer().submit();
            return;
        } else {
            setEditing(false);
            // Actions 3 and 4 always go to the superclass, as do 1 at the start of the text and 2
            // at its end.
            if (action == 3 || action == 4) {
                super.handleInput(keyCode);
                return;
            }
            if (action == 1 && input.cursor == 0) {
                super.handleInput(keyCode);
                return;
            }
            if (action == 2 && input.cursor >= input.getText().length()) {
                super.handleInput(keyCode);
                return;
            }
            // Action 5 starts editing and submits.
            if (action == 5) {
                setEditing(true);
                getRenderer().submit();
                return;
            }
        }
        input.handleKey(keyCode);
    }

    public void paint(GraphicsWrapper canvas, int x, int y,
            int contentX, int contentY, int background, int foreground,
            int border, ClipRegion image) {

        FontWrapper font = Engine.getStyleSheet().getStyle(
                fontName).font;
        int itemHeight = getHeight();
        buffer.setStyle(font);
        buffer.setColor(background);
        buffer.fillRect(0, 0, caret.getWidth(), caret.getHeight());
        ScrollBar.drawBars(image, canvas, x, y, width, screenBuffer.getHeight());

        int cursor = input.cursor;

        // In overwrite mode the measured width includes the character under the cursor, if any.
        if (caretMode == MODE_OVERWRITE && cursor < getText().length())
            cursor++;

        String text = getText();

        int text_width = font.stringWidth(text.substring(0,cursor));

        //calculating the position of the text
        int text_pos = text_width - (getSelected()-7);
        // Scroll offset keeping the cursor inside the visible width less 7: with width 100 and 120
        // pixels of text before the cursor the text moves 27 pixels left.
        text_pos = text_pos < 0 ? 0 : text_pos; // never negative

        //drawing the caret based on the text widths
        if (isActive()) {

            GraphicsWrapper buffer = this.buffer;

            FontWrapper font2 = Engine.getStyleSheet().getStyle(
                    fontName).font;

            String text2 = getText();
            int caretIndex = input.cursor;
            // The caret starts after the 3-pixel left margin, one pixel before the end of the text
            // preceding the cursor.
            int caretX = 3;

            if (text2.length() > 0) {

                caretX += font2.stringWidth(text2.substring(0, caretIndex)) - 1;

            }

            int caretBottom = getHeight() - 4;
            buffer.setColor(colorValue);

            if (caretMode == MODE_INSERT){

                buffer.drawLine(caretX - text_pos, 3, caretX - text_pos, caretBottom);
                
            } else if (caretMode == MODE_OVERWRITE && caretIndex < text2.length()) {

                // The overwrite caret covers the character at the cursor; at the end of the text
                // there is none to cover.
                int caretWidth = font2.charWidth(text2.charAt( caretIndex ));
                buffer.fillRect(caretX - text_pos, 3, caretWidth, caretBottom - 2);
                
            }

        }
        // Editing highlights the text up to the cursor in colorValue before the text is drawn over
        // it in the foreground color.
        if (editing) {
            buffer.setColor(colorValue);
            buffer.fillRect(3 - text_pos, 3, text_width, getHeight() - 4);
        }

        buffer.setColor(foreground);
        buffer.drawString(text, 3 - text_pos, 3);

        // The image is copied to the content position, then a white outline of the selected width
        // and item height is drawn around it.
        canvas.drawImage(caret, contentX, contentY);

        canvas.setColor(0xFFFFFF);
        canvas.drawRect(contentX, contentY, getSelected() - 1, itemHeight - 1);
        super.paint(canvas, contentX, contentY, contentX, contentY,
                background, foreground, border, image);
    }
    
    /**
     * Insert mode draws a line caret; overwrite mode fills a block over the character at the
     * cursor.
     */
    private static final int MODE_INSERT = 0;

    private static final int MODE_OVERWRITE = 1;

}
