/*
 * A text editor that takes its character table from the engine's key handler, fetched once at
 * construction.
 */
package unnamed;

public final class TextLines extends TextEditor {
    private Engine owner;
    public final char[][] getCharTable() {
        return owner.getCharTable();
    }
    public TextLines(String text, int mode) {
        super(text, mode);
        owner = null;
        owner = Engine.instance().getKeyHandler();
    }
}
