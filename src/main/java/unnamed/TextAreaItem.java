/*
 * Multi-line text entry: a TextInput holds the raw text and caret, while a TextWrapper splits it
 * into display lines. Each edit goes through refreshWrappedText, which rewraps without changing
 * the area's height, and getCursorPosition maps the linear caret onto a wrapped line and column
 * for line-to-line caret moves and for painting. doLayout sizes the item and creates the offscreen
 * bufferImage and its canvas, which paint needs; paint scrolls so the caret's line is visible and
 * adds scroll icons when the text is taller than the item.
 */
package unnamed;

public final class TextAreaItem extends TextInputItem {
	
	private TextWrapper lineWrapper = null;
	
	private int visibleRows = 2;
	
	private int columns = 16;
	
	private static int scrollColor = 0x808080;
	
	private static Bitmap scrollUpIcon = null;
	
	private static Bitmap scrollDownIcon = null;
	
	static {
		// Runs once at class load; the up icon's width also sets the room kept for the scroll
		// column in layout and the buffer width.
		String styleName = "textAreaScrollStyle";
		scrollColor = AppContext.getContext().getStyle(styleName).getTextColor();
		byte[] data = AppContext.readResource("scroll_up.png");
		scrollUpIcon = 
			AppContext.getContext().createImage(data, 0, data.length);
		data = AppContext.readResource("scroll_down.png");
		scrollDownIcon = 
			AppContext.getContext().createImage(data, 0, data.length);
	}
	
	public final void setText(String text) {
		updateText(text);
		refreshWrappedText();
	}
	
	public final void setParent(StringTokens tok) {
		super.setParent(tok);
		lineWrapper.setParent(tok);
	}
	
	public final void setStyleName(String styleName) {
		lineWrapper.setStyleName(styleName);
		super.setStyleName(styleName);
	}
	
	public final void setSlotWidth(int index) {
		super.setSlotWidth(index);
		setUsedWidth(index);
		// The wrapper gets the slot minus the scroll icon column and 4 pixels of margin.
		lineWrapper.setSlotWidth(index - scrollUpIcon.getWidth() - 4);
	}
	
	public final int getDefaultSize() {
		return 150;
	}
	
	public final int computePreferredWidth() {
		measureColumnWidth(AppContext.getContext().
				getStyle(styleName).font);
		lineWrapper.computePreferredWidth();
		// Measured character width times columns, plus 4. For example, width 6 and columns
		// 16 give 100.
		return columns * columnWidth + 4;
	}
	
	public final void doLayout() {
		// The parent's height is compared around the wrapper's layout so the parent is relaid out
		// only when that layout changed it.
		int scrollPosition = parent.getHeight();
		lineWrapper.doLayout();
		lineWrapper.fillsBackground = false;
		if (scrollPosition != parent.getHeight()) {
			parent.refreshLayout();
		}
		// Lines overlap by one pixel, so 2 rows of line height 12 give 24 + 7 - 1 = 30, and the
		// buffer is then 25 high.
		int h = visibleRows * 
			AppContext.getContext().getStyle(styleName).font.getLineHeight() + 5 + 2 - ((visibleRows - 1) * 1);
		parent.setHeight(h);
		setItemHeight(h);
		super.bufferImage = 
			AppContext.getContext().createBitmap(
				lineWrapper.getUsedWidth() + scrollUpIcon.getWidth(), h - 5);
		canvas = super.bufferImage.getGraphics();
		textInput.setCaretPos(textInput.getText().length());
	}
	
	public final void dispatchKey(int key) {
		int keyAction = AppContext.getContext().getKeyMapper().getGameAction(key);
		if (keyAction == 3) {
			int[] cursorPosition = getCursorPosition();
			if (cursorPosition[0] == 0) {
				super.dispatchKey(key);
				return;
			}
			int index = cursorPosition[0] - 1;
			String line = lineWrapper.getLine(index);
			textInput.setCaretPos(textInput.caretPos - line.length());
		} else if (keyAction == 4) {
			int[] cursorPosition = getCursorPosition();
			if (cursorPosition[0] == lineWrapper.getLineCount() - 1) {
				super.dispatchKey(key);
				return;
			}
			// Skips the rest of this line plus the column, capped by the next line's length:
			// column 2 of a 6-character line, before a 2-character line, moves the caret by 4 + 2.
			String line = lineWrapper.getLine(cursorPosition[0]);
			String nextLine = lineWrapper.getLine(cursorPosition[0] + 1);
			line = line.substring(cursorPosition[1]);
			int horzOffset = cursorPosition[1] > nextLine.length() ? 
				nextLine.length() : cursorPosition[1];
			nextLine = nextLine.substring(0, horzOffset);
			textInput.setCaretPos(textInput.caretPos + 
					line.length() + nextLine.length());
		} else if (keyAction == 1 && 
				textInput.caretPos == 0) {
			super.dispatchKey(key);
		} else if (keyAction == 2 && 
				textInput.caretPos >= textInput.getText().length()) {
			super.dispatchKey(key);
		} else {
			// Every other key edits the text, so the wrapped lines are rebuilt after each.
			textInput.handleKey(key);
			refreshWrappedText();
		}
	}
	
	private void refreshWrappedText() {
		TextWrapper textWrapper = lineWrapper;
		String content = textInput.getText();
		StringBuffer sb = new StringBuffer();
		// The wrapper receives every space as "&nbsp;", while caret positions still count raw
		// characters.
		for (int i = 0; i < content.length(); i++) {
			char ch = content.charAt(i);
			if (ch == ' ') {
				sb.append("&nbsp;");
			} else {
				sb.append(ch);
			}
		}
		content = sb.toString();
		textWrapper.text = content;
		// The height saved before refreshLayout is put back, so rewrapping never resizes the area.
		int scrollPosition = parent.getHeight();
		lineWrapper.previous();
		lineWrapper.doLayout();
		parent.refreshLayout();
		parent.setHeight(scrollPosition);
	}
	
	// Finds the wrapped line holding the caret and the caret's column in it.
	private int[] getCursorPosition() {
		int charCount = 0;
		int lineIndex = 0;
		int count = 0;
		int result = 0;
		for (int i = 0; i < lineWrapper.getLineCount() && 
				result == 0; i++) {
			lineIndex = i;
			String line = lineWrapper.getLine(i);
			count = 0;
			if (line != null) {
				for (int j = 0; j < line.length(); j++) {
					if (charCount == textInput.caretPos) {
						result = 1;
						break;
					}
					charCount++;
					count++;
				}
			}
		}
		return new int[] { lineIndex, count };
	}
	
	public final void paint(Painter g, int x, int y, int contentX, 
			int contentY, int fillColor, int textColor, int frameColor, 
			Bitmap itemImage) {
		FontInfo font = AppContext.getContext().getStyle(styleName).font;
		canvas.setColor(fillColor);
		canvas.fillRect(0, 0, bufferImage.getWidth(), bufferImage.getHeight());
		drawImage(itemImage, canvas, 0, 0, 
			bufferImage.getWidth(), bufferImage.getHeight());
		textInput.getText();
		int[] cursorPosition = getCursorPosition();
		int row = cursorPosition[0] + 1 - visibleRows;
		if (row < 1) {
			row = 0;
		}
		if (isActive()) {
			Painter canvas = this.canvas;
			FontInfo g1 = AppContext.getContext().
					getStyle(styleName).font;
			String content2 = lineWrapper.getLine(cursorPosition[0]);
			int x2 = 4;
			if (content2 != null && content2.length() > 0) {
				x2 = 4 + (g1.stringWidth(content2.substring(0, 
						cursorPosition[1])) - 1);
			}
			// The caret's top uses the same one-pixel line overlap as the height formula and the
			// scroll offset below.
			int y2 = g1.getLineHeight() * (cursorPosition[0] - row) - 
				((cursorPosition[0] - row - 1) * 1);
			int bottom = y2 + g1.getLineHeight() - 2;
			canvas.setColor(caretColor);
			if (cursorMode == 0) {
				canvas.drawLine(x2 - 3, y2, x2 - 3, bottom);
			} else if (cursorMode == 1 && content2 != null && cursorPosition[1] < content2.length()) {
				// The block cursor is as wide as the character under the caret, so it is drawn only
				// when the column lies inside the line.
				canvas.fillRect(
					x2 - 3, y2, 
					g1.charWidth(content2.charAt(cursorPosition[1])), 
					g1.getLineHeight());
			}
		}
		int offsetY = 1;
		if (row > 0) {
			offsetY = -1 * row * (font.getLineHeight() - 1);
		}
		this.canvas.setColor(textColor);
		this.canvas.setFont(font);
		lineWrapper.paint(
			this.canvas, 0, offsetY, contentX, offsetY, 
			fillColor, textColor, frameColor, itemImage);
		// When the wrapped text is taller than the item, icons mark the top and bottom of the
		// right edge with a filled bar between them.
		if (lineWrapper.getItemHeight() > getItemHeight()) {
			Painter g2 = this.canvas;
			Bitmap image = bufferImage;
			int x3 = image.getWidth();
			int y3 = image.getHeight();
			g2.drawImage(scrollUpIcon, x3 - scrollUpIcon.getWidth(), 0);
			g2.drawImage(
				scrollDownIcon, 
				x3 - scrollDownIcon.getWidth(), 
				y3 - scrollDownIcon.getHeight()
			);
			g2.setColor(scrollColor);
			g2.fillRect(
				x3 - scrollUpIcon.getWidth(), 
				scrollUpIcon.getHeight(), 
				scrollUpIcon.getWidth(), 
				y3 - scrollDownIcon.getHeight() - scrollUpIcon.getHeight()
			);
		}
		// The base paint draws the frame on g, and the buffer is then copied 3 pixels inside it.
		super.paint(g, x, y, contentX, contentY, fillColor, textColor, frameColor, itemImage);
		g.drawImage(bufferImage, x + 3, y + 3);
	}
	
	public TextAreaItem(
			String initialText, 
			int visibleRows, 
			int columns, 
			int size, 
			int inputType) {
		super(initialText, size, inputType);
		// The wrapper starts with the raw initial text; spaces become "&nbsp;" only once
		// refreshWrappedText runs.
		lineWrapper = new TextWrapper(initialText, false);
		// Values below 1 fall back to 2 rows and 16 columns.
		if (visibleRows < 1) {
			visibleRows = 2;
		}
		this.visibleRows = visibleRows;
		if (columns < 1) {
			columns = 16;
		}
		this.columns = columns;
	}
}
