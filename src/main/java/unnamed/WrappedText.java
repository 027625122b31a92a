package unnamed;

import java.util.Vector;

/**
 * Holds text split into display lines. The markers "&nbsp;" and "&br;" become entries of their
 * own: " " and "&br;".
 */
public class WrappedText extends ScrollBar {
	private boolean compact;
	private Vector lines;
	public boolean drawable = true;
	public String text;
	
	public WrappedText(String text, boolean compact){
		this.text = text;
		this.compact = compact;
	}
	
	/**
	 * Splits text at spaces into one entry per word. A word keeps a trailing space when a space
	 * followed it. text must be non-null. Any earlier lines are discarded.
	 */
	public final void wrapText(){
		lines = new Vector();
		StringBuffer filteredText = new StringBuffer();
		for (int i = 0; i < text.length(); i++){
			boolean skipChar = false;
			char ch = text.charAt(i);
			if (ch == '&'){
				// Marker matching ignores case, so "&NBSP;" also counts. The marker is padded with
				// spaces on both sides so the tokenizer returns it as a separate token.
				if (text.regionMatches(true, i, "&nbsp;", 0, "&nbsp;".length())){
					skipChar = true;
					filteredText.append(" ");
					// Skips the rest of the marker. For "&nbsp;" (6 chars) this adds 5, and the
					// loop's i++ lands just past the ';'.
					i += "&nbsp;".length() - 1;
					filteredText.append("&nbsp;").append(" ");
				} else if (text.regionMatches(true, i, "&br;", 0, "&br;".length())){
					skipChar = true;
					filteredText.append(" ");
					i += "&br;".length() - 1;
					filteredText.append("&br;").append(" ");
				}
			}
			if (!skipChar){
				filteredText.append(ch);
			}
		}
		lines = new Vector();
		if (text.length() != 0){
			// Text that is exactly "&br;" yields one empty line, plus a "&br;" entry unless
			// compact.
			if (!text.equals("&br;")) {
				Tokenizer t = new Tokenizer(filteredText.toString(), " ");
				while (t.hasMoreElements()){
					String word = t.nextToken();
					if (word.equals("&nbsp;") || word.equals("&br;")) {
						// Before a marker, the previous word entry loses its last character,
						// normally the trailing space added below. Marker entries are left
						// intact.
						if (lines.size() > 0) {
							String lastLine = (String)lines.lastElement();
							if (!lastLine.equals(" ") && !lastLine.equals("&br;")) {
								lastLine = lastLine.substring(0, lastLine.length() - 1);
								lines.removeElementAt(lines.size() - 1);
								lines.addElement(lastLine);
							}
						}
						if (word.equals("&nbsp;")) {
							word = " ";
							lines.addElement(word);
						} else {
							word = "&br;";
							lines.addElement(word);
						}
					} else if (t.isSpaceFollowing()) {
						word += " ";
						lines.addElement(word);
					} else {
						lines.addElement(word);
					}
				}
				// Compact mode joins every entry except "&br;" into a single line, then drops a
				// final trailing space.
				if (compact) {
					StringBuffer text = new StringBuffer();
					for (int i = 0; i < lines.size(); i++) {
						String line = (String)lines.elementAt(i);
						if (!line.equals("&br;")) {
							text.append(line);
						}
					}
					if (text.length() > 0 && text.charAt(text.length() - 1) == ' ') {
						text.deleteCharAt(text.length() - 1);
					}
					lines.removeAllElements();
					lines.addElement(text.toString());
				}
			} else {
				lines.addElement("");
				if (!compact) {
					lines.addElement("&br;");
				}
			}
		} else {
			// Empty text still yields one (empty) line.
			lines.addElement(text);
		}
	}
	
	public void paint(Painter g, int x, int y, int row, int col, int w, int h, int base, 
        UrlSource urlListener) {
		// Nothing is drawn until wrapText has run.
		if (lines != null) {
			if (drawable) {
				// w is the fill colour and h is the text colour.
				g.setColor(w);
				g.fillRect(x, y, width, screenBuffer.getContentHeight());
				ScrollBar.drawBackground(urlListener, g, x, y, width, screenBuffer.getContentHeight());
			}
			FontWrapper f = Engine.initialize().getStyle(fontName).font;
			int y1 = 1;
			g.setFont(f);
			g.setColor(h);
			for (int i = 0; i < lines.size(); i++) {
				String line = (String)lines.elementAt(i);
				g.drawString(line, row + 1, col + y1);
				// Lines overlap by one pixel. This matches the height formula in layoutBars.
				y1 += f.getHeight() - 1;
			}
		}
	}

	/**
	 * Reports 1 before wrapping.
	 */
	public final int lineCount(){
		if (lines != null){
			return lines.size();
		}
		return 1;
	}
	
	/**
	 * Rewraps on every call. Result is the widest line + 2, capped at screen width - 2. Example:
	 * 310 on a 300 screen gives 298.
	 */
	public int getPreferredWidth(){
		int calcWidth = 0;
		if (text != null){
			wrapText();
			FontWrapper f = Engine.initialize().getStyle(fontName).font;
			for (int i = 0; i < lines.size(); i++){
				String str = (String)lines.elementAt(i);
				int strWidth = f.stringWidth(str);
				if (strWidth > calcWidth){
					calcWidth = strWidth;
				}
			}
		}
		calcWidth += 2;
		if (calcWidth > getScreen().getWidth() - 2) {
			calcWidth = getScreen().getWidth() - 2;
		}
		return calcWidth;
	}
	
	/**
	 * Returns null for an index past the end. A negative index throws from Vector.
	 */
	public final String getLine(int line) {
		if (lines == null || line > lines.size() - 1) {
			return null;
		}
		return (String)lines.elementAt(line);
	}

	/**
	 * Merges neighbouring entries while they fit in width, and splits over-wide lines character by
	 * character. Expects wrapText to have left at least one entry.
	 */
	public void layoutBars() {
		if (lines == null) {
			return;
		}
		FontWrapper f = Engine.initialize().getStyle(fontName).font;
		int calcWidth = f.stringWidth((String)lines.elementAt(0));
		int maxWidth = width;
		int i = 0;
		while (i < lines.size()) {
			String line = (String)lines.elementAt(i);
			// In compact mode every entry goes through the merge branch, whatever its width.
			if (compact || f.stringWidth(line) + 2 <= maxWidth) {
				if (i + 1 < lines.size()) {
					String nextLine = (String)lines.elementAt(i + 1);
					// A "&br;" entry becomes an empty line that stays on its own.
					if (line.equals("&br;")) {
						lines.setElementAt("", i);
						i++;
						continue;
					}
					// Removing a following "&br;" ends the current line there.
					if (nextLine.equals("&br;")) {
						lines.removeElementAt(i + 1);
						calcWidth = Math.max(calcWidth, f.stringWidth(line));
						i++;
						continue;
					}
					// Width is measured with an extra space, but words already carry their own
					// trailing space, so the merge concatenates without one.
					int lineWidth = f.stringWidth(line + " " + nextLine) + 2;
					if (lineWidth < maxWidth) {
						// merged lines are checked again at the same index
						String newLine = line + nextLine;
						lines.setElementAt(newLine, i);
						lines.removeElementAt(i + 1);
						if (lineWidth > calcWidth) {
							calcWidth = lineWidth;
						}
					} else {
						calcWidth = Math.max(calcWidth, f.stringWidth(line));
						i++;
					}
				} else {
					// The last entry: a "&br;" left there is an empty line too.
					if (line.equals("&br;")) {
						lines.setElementAt("", i);
					} else {
						calcWidth = Math.max(calcWidth, f.stringWidth(line));
					}
					break;
				}
			} else {
				// Moves characters from the end into a new next line until width + 2 < maxWidth.
				String thisLine = (String)lines.elementAt(i);
				if (f.stringWidth(thisLine) + 2 > maxWidth) {
					int cutPos = 0;
					StringBuffer thisStr = new StringBuffer(thisLine);
					StringBuffer nextStr = new StringBuffer();
					while (f.stringWidth(thisStr.toString()) + 2 >= maxWidth) {
						cutPos = thisStr.length() - 1;
						nextStr.insert(0, thisStr.charAt(cutPos));
						thisStr.delete(cutPos, cutPos +1);
					}
					lines.removeElementAt(i);
					lines.insertElementAt(thisStr.toString(), i);
					lines.insertElementAt(nextStr.toString(), i + 1);
				}
				// A split line is revisited at the same index. Otherwise layout stops here.
				if (!line.equals((String)lines.elementAt(i))) {
					continue;
				} else {
					break;
				}
			}
		}
		setWidth(calcWidth + 2);
		// Example: 3 lines at font height 12 give 36 + 2 - 2 = 36.
		int calcHeight = f.getHeight() * lines.size() + 2;
		if (lines.size() > 1) {
			calcHeight -= 1 * (lines.size() - 1);
		}
		screenBuffer.setContentHeight(calcHeight);
		setHeight(calcHeight);
	}
}
