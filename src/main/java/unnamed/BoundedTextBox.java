package unnamed;

public final class BoundedTextBox extends TextInput
{

    /**
     * Keys outside the numeric key table are not consumed. In-range keys are consumed even when
     * the text is already at maxLength.
     */
    public final boolean handleTextKey(int key)
    {
        if(key < numericKeys.getFirstChar() || key > numericKeys.getLastChar())
            return false;
        if(getText().length() < maxLength)
            cycleCharForKey(key);
        return true;
    }

    public final char[][] getCharTable()
    {
        return numericKeys.getCharTable();
    }

    public BoundedTextBox(String s, int i)
    {
        super(s, i);
        numericKeys = null;
        numericKeys = AppContext.getContext().getNumericKeys();
    }

    private AppContext numericKeys;
}
