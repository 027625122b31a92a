package unnamed;

import java.util.Vector;

// Breaks long lines of text into multiple shorter lines for display.
public class TextWrapper extends SliderBase {

    private Vector lines;         // The wrapped lines
    private boolean singleLine;   // All words on one line ?
    public String text;           // The source text to display
    public boolean fillsBackground = true;

    public TextWrapper(String text, boolean singleLine) {
        this.text = text;
        this.singleLine = singleLine;
    }

    //*******************************************************************
    public final int getLineCount() {
        // Before previous() has built the list, one line is reported so callers still reserve a
        // single row.
        return lines != null ? lines.size() : 1;
    }

    //*******************************************************************
    public final String getLine(int index) {
        if (lines != null) {
            // An index past the last line yields null instead of an exception.
            if (index <= (lines.size() - 1)) {
                return (String) lines.elementAt(index);
            }
        }
        return null;
    }

    //*******************************************************************
    // Convert the source into a list of line fragments
    // ready to be displayed.
    public final void previous() {

        // Rebuilds the whole list from text on every call, so text must not be null.
        lines = new Vector();

        // Replace special characters with strings we can detect
        StringBuffer replacedText = new StringBuffer();
        for (int idx = 0; idx < text.length(); idx++) {
            boolean skip = false;
            char ch = text.charAt(idx);
            if (ch == '&') {
                // Was it a special entity ?
                String symbolStr = null;
                // Matching ignores case, and each entity is padded with spaces so the space
                // tokenizer returns it as its own token, e.g. "a&br;b" becomes "a &br; b".
                if (text.regionMatches(true, idx, "&nbsp;", 0, "&nbsp;".length())) {
                    symbolStr = "&nbsp;"; skip = true;
                    replacedText.append(" " + symbolStr + " ");
                }
                else if (text.regionMatches(true, idx, "&br;", 0, "&br;".length())) {
                    symbolStr = "&br;"; skip = true;
                    replacedText.append(" " + symbolStr + " ");
                }
                // Moves past the rest of the entity, and the loop increment covers its last char:
                // for "&nbsp;" idx grows by 5.
                if (skip) {
                    // skip to next token
                    idx += symbolStr.length() - 1;
                }
            }
            // Not a symbol, so just use the original character
            if (!skip) {
                replacedText.append(ch);
            }
        }

        lines = new Vector();
        // Both special cases test the raw text, not replacedText.
        if (text.length() == 0) {
            // Anything to wrap ?
            lines.addElement(text);
            return;
        }
        else if (text.equals("&br;")) {
            // Check for empty lines
            lines.addElement("");
            // A text of only "&br;" gives one empty line, plus the marker unless single-line.
            if (!singleLine) {
                lines.addElement("&br;");
            }
            return;
        }

        StringTokens tokens = new StringTokens(replacedText.toString(), " ");
        while (tokens.hasMoreElements()) {
            String tken = (String) tokens.nextToken();
            // Entities become entries of their own. The entry before loses its last char, the
            // trailing space added below, unless it is itself a space or break entry.
            if (tken.equals("&nbsp;") || tken.equals("&br;")) {
                if (lines.size() > 0) {
                    String last = (String) lines.lastElement();
                    if (!last.equals(" ") && !last.equals("&br;")) {
                        last = last.substring(0,last.length()-1);
                        lines.removeElementAt(lines.size() - 1);
                        lines.addElement(last);
                    }
                }
                if (tken.equals("&nbsp;")) {
                    tken = " ";
                }
                else {
                    tken = "&br;";
                }
                lines.addElement(tken);
                continue;
            }
            // Every token but the last keeps a trailing space, so merged words need no separator.
            if (tokens.hasDelimiter()) {
                // Put the delimiter back in
                tken = tken + " ";
                lines.addElement(tken);
            }
            else {
                // last token
                lines.addElement(tken);
            }
        }

        // Now obey the single-line rule !
        if (!singleLine) {
            // Unless single-line, the list stays one entry per word; doLayout later splits and
            // merges them to fit the width.
            return;
        }

        // Single-line: all entries except break markers are joined into one line and a final
        // trailing space is dropped.
        StringBuffer sb = new StringBuffer();
        for (int idx = 0; idx < lines.size(); idx++) {
            String item = (String) lines.elementAt(idx);
            if (!item.equals("&br;")) {
                sb.append(item);
            }
        }
        // Remove the last char when it is the trailing space
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ' ') {
            sb.deleteCharAt(sb.length() - 1);
        }
        // Rebuild now
        lines.removeAllElements();
        lines.addElement(sb.toString());
    }

    //*******************************************************************
    public void paint(Painter dc, int x, int y,
            int textX, int textY, int bg,
            int textColor, int frameColor, Bitmap bmap) {

        if (lines == null) {
            return;
        }

        // Draw a colored background
        if (fillsBackground) {
            dc.setColor(bg);
            // The background fills the parent's full height, not just the text rows.
            dc.fillRect(x, y, getSlotWidth(), parent.getHeight());
            // Draw background image if one was set
            SliderBase.drawImage(bmap, dc, x, y, getSlotWidth(), parent.getHeight());
        }

        FontInfo f = AppContext.getContext().getStyle(styleName).font;
        dc.setFont(f);

        int lineY = 1;
        dc.setColor(textColor);
        for (int idx = 0; idx < lines.size(); idx++) {
            String line = (String) lines.elementAt(idx);
            dc.drawText(line, textX + 1, textY + lineY);
            // Rows overlap by 1 px, matching the height computed in doLayout: with a 12 px
            // font, rows start at textY+1, +12 and +23.
            lineY += (f.getLineHeight() - 1);
        }
    }

    //*******************************************************************
    // Decides how much of the screen will this element take up now ?
    public int computePreferredWidth() {
        int preferredWidth = 0;
        if (text != null) {
            // Rebuilds lines as a side effect of measuring.
            this.previous();
            FontInfo f = AppContext.getContext().getStyle(styleName).font;
            for (int idx = 0; idx < lines.size(); idx++) {
                String chunk = (String) lines.elementAt(idx);
                int lineWidth = f.stringWidth(chunk);
                if (lineWidth > preferredWidth) {
                    preferredWidth = lineWidth;
                }
            }
        }
        // Widest line plus a 2 px margin, capped at the visible width - 2: widest 50 gives 52,
        // but with a visible width of 40 it gives 38.
        preferredWidth += 2;
        if (preferredWidth > getOwnerScreen().getVisibleWidth() - 2) {
            preferredWidth = getOwnerScreen().getVisibleWidth() - 2;
        }
        return preferredWidth;
    }

    //*******************************************************************
    // Adjust the size after the current lines are laid out
    public void doLayout() {
        if (lines == null) {
            return;
        }
        // Adjust the line widths
        FontInfo f = AppContext.getContext().getStyle(styleName).font;

        // Needs at least one entry, since element 0 is read unconditionally.
        int max = f.stringWidth((String) lines.elementAt(0));
        int wrapWidth = getSlotWidth();
        int idx = 0;
        while (idx < lines.size()) {
            String testStr = (String) lines.elementAt(idx);
            // Check if we needed to split the word
            if (!singleLine && (f.stringWidth(testStr) + 2) > wrapWidth) {
                String str3 = (String) lines.elementAt(idx);
                if (f.stringWidth(str3) + 2 > wrapWidth) {
                    // Yes we need to split
                    StringBuffer sb1 = new StringBuffer(str3);
                    StringBuffer sb2 = new StringBuffer();
                    while ((f.stringWidth(sb1.toString()) + 2) >= wrapWidth) {
                        int pos = sb1.length() - 1;
                        sb2.insert(0, sb1.charAt(pos));
                        sb1.delete(pos, pos + 1);
                    }
                    // Split the word
                    lines.removeElementAt(idx);
                    lines.insertElementAt(sb1.toString(), idx);
                    lines.insertElementAt(sb2.toString(), idx + 1);
                }
                // Check the line again if it was split
                if (!testStr.equals((String) lines.elementAt(idx))) {
                    continue;
                }
            }
            // The word does fit on a single line, so try adding another line
            else if (idx + 1 < lines.size()) {
                String str2 = (String) lines.elementAt(idx + 1);
                if (testStr.equals("&br;")) {
                    // A break marker becomes an empty line and is passed over, so it is never
                    // merged.
                    lines.setElementAt("", idx);
                }
                else if (str2.equals("&br;")) {
                    // Drop the following line break
                    lines.removeElementAt(idx + 1);
                }
                else {
                    // Try merging the lines
                    int size = f.stringWidth(testStr + " " + str2) + 2;
                    if (size < wrapWidth) {
                        // We can merge it
                        testStr += str2;
                        lines.setElementAt(testStr, idx);
                        lines.removeElementAt(idx + 1);
                        if (size > max) {
                            max = size;
                        }
                        // idx stays put so further entries can join the same line.
                        continue;
                    }
                }
                max = Math.max(max, f.stringWidth((String) lines.elementAt(idx)));
                idx++;
                continue;
            }

            // Reached at the last entry.
            max = Math.max(max, f.stringWidth((String) lines.elementAt(idx)));
            break;
        }
        setUsedWidth(max + 2);
        // The total matches paint's 1 px overlap per row: 3 rows of 12 px give 36 + 2 - 2 = 36.
        int height = f.getLineHeight() * lines.size() + 2;
        if (lines.size() > 1) {
            height -= (lines.size() - 1) * 1;
        }
        parent.setHeight(height);
        setItemHeight(height);
    }
}
