package unnamed;

public final class BoundedTextBox extends TextInput
{

    /**
     * Keys outside the font range are not consumed. In-range keys are consumed even when the text
     * is already at maxLength.
     */
    public final boolean handleTextKey(int key)
    {
        if(key < font.getFirstChar() || key > font.getLastChar())
            return false;
        if(getText().length() < maxLength)
            cycleCharForKey(key);
        return true;
    }

    public final char[][] getCharTable()
    {
        return font.getCharTable();
    }

    public BoundedTextBox(String s, int i)
    {
        super(s, i);
        font = null;
        font = AppContext.getContext().getNumericKeys();
    }

    private AppContext font;
}
