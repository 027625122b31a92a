package unnamed;

public abstract class TextInputItem extends SliderBase {
	
	public static int cursorColor = 0xf800f8;
	
	private static int backgroundColor = 0xc0c0c0;
	
	private static int outlineColor = 0x808080;
	
	private static int borderColor;
	
	public int caretColor = cursorColor;
	
	private int size;
	
	private int mode;
	
	public TextInput textInput;
	
	public Painter canvas;
	
	public Bitmap bufferImage;
	
	public boolean editable;
	
	public int cursorMode;
	
	public int columnWidth = -1;
	
	static {
		// These run once, at class load, and replace the defaults above. Instances take caretColor
		// from the style's cursor color because field initializers run after class initialization.
		backgroundColor = AppContext.getContext().getStyle("textInputOBBCStyle").getTextColor();
		outlineColor = AppContext.getContext().getStyle("textInputOTBCStyle").getTextColor();
		borderColor = AppContext.getContext().getStyle("textInputIBCStyle").getTextColor();
		cursorColor = AppContext.getContext().getStyle("textInputCursorStyle").getTextColor();
	}
	
	public abstract int getDefaultSize();
	
	public void deactivate() {
		setEditing(false);
		super.deactivate();
	}
	
	/**
	 * The caret moves to the end before editing starts. If the value token holds a key code, its
	 * action then nudges the caret. For actions 4 and 2, an offset of 90 with item height 20 and
	 * visible height 100 moves the caret by 10.
	 */
	public final void activate() {
		textInput.setCaretPos(textInput.getText().length());
		setEditing(true);
		EditableItem item = getOwnerScreen();
		StringTokens tok = item.getFocusController();
		int key = tok.keyCode;
		if (key != 0) {
			int keyAction = AppContext.getContext().getKeyMapper().getGameAction(key);
			int offset = super.itemTop + tok.offset;
			if (keyAction == 4 || keyAction == 2) {
				if (tok.scrollable && 
					overlapsView(item.getVisibleHeight(), tok.offset)) {
					int newOffset = offset + getItemHeight();
					if (newOffset > item.getVisibleHeight() && tok.canScrollForward()) {
						int diff = newOffset - item.getVisibleHeight();
						tok.scrollForward(diff);
					}
				}
			} else if (keyAction == 3 || keyAction == 1) {
				if (tok.canScrollBackward() && 
					overlapsView(item.getVisibleHeight(), tok.offset) && 
					offset < 0 && tok.scrollable) {
					tok.scrollBackward(0 - offset);
				}
			}
		}
		super.activate();
	}
	
	public final String getText() {
		return textInput.getText();
	}
	
	public final boolean isTextEntry() {
		return true;
	}
	
	public final void releaseKey(int tabIndex) {
	}
	
	public final void repeatKey(int key) {
		dispatchKey(key);
	}
	
	public void setText(String text) {
		updateText(text);
		getOwnerScreen().refreshDisplay();
	}
	
	/**
	 * Draws only the frame: an inset rectangle with a two-line bevel along the top and left edges.
	 */
	public void paint(Painter g, int x, int y, int contentX, int contentY, 
			int fillColor, int textColor, int frameColor, Bitmap itemImage) {
		AppContext.getContext().getStyle(super.styleName);
		int itemHeight = getItemHeight();
		int itemWidth = getUsedWidth();
		int top = y + 1;
		g.setColor(backgroundColor);
		g.drawRect(x + 1, top, itemWidth - 3, itemHeight - 3);
		g.setColor(outlineColor);
		g.drawLine(x + 1, top, x + 1, y + itemHeight - 2);
		g.drawLine(x + 1, top, x + itemWidth - 2, top);
		g.setColor(borderColor);
		g.drawLine(x + 2, y + 2, x + 2, y + itemHeight - 3);
		g.drawLine(x + 2, y + 2, x + itemWidth - 3, y + 2);
	}
	
	public final void setEditing(boolean flag) {
		String content = textInput.getText();
		// Turning editing on sticks only when there is text before the caret; turning it off
		// always applies. caretPos must not exceed the text length.
		if ((flag && !content.substring(0, textInput.caretPos).equals("")) || !flag) {
			editable = flag;
		}
	}
	
	public final void measureColumnWidth(FontInfo font) {
		int width = '0';
		if (mode != 0) {
			width = 'm';
		}
		// Mode 0 measures '0' and any other mode measures 'm'. The character width is kept in
		// columnWidth.
		columnWidth = font.charWidth((char) width);
	}
	
	public final void updateText(String text) {
		setCursorMode(0);
		textInput.setText(text);
		if (page != null) {
			page.getAttribute(84).value = textInput.getText();
		}
	}
	
	public final void setCursorMode(int mode) {
		// Modes other than 0 and 1 are ignored. Without a page the text stays in the buffer only.
		if (mode == 0 || mode == 1) {
			cursorMode = mode;
			getOwnerScreen().refreshDisplay();
			if (page != null) {
				page.getAttribute(84).value = textInput.getText();
			}
		}
	}
	
	public TextInputItem(String initialText, int length, int inputType) {
		// A length below 1 falls back to getDefaultSize. That method runs before the subclass
		// constructor body, so it must not rely on subclass fields.
		if (length < 1) {
			length = getDefaultSize();
		}
		size = length;
		textInput = AppContext.createTextInput(initialText, size, inputType);
		textInput.display = this;
		mode = inputType;
		takesFocus = true;
		changed = true;
	}
}
