package unnamed;

/**
 * Extends the original TextInputItem class by providing multiple lines and different cursor styles
 */
public class TextInput2 extends TextInputItem
{
    private int columns;

    public int computePreferredWidth()
    {
        //- Get the height of the available font
        FontInfo font = AppContext.getContext().getStyle(styleName).font;
        // Must run before the width, since the width uses columnWidth.
        measureColumnWidth(font);

        int myWidth = 4 + columnWidth;
        // With columns set, the width is columns * columnWidth + 4. For example, 3 columns
        // at 14 give 46.
        if (columns > 0) myWidth = columns * columnWidth + (2 + 2);

        setUsedWidth(myWidth);
        return myWidth;
    }
    
    public void doLayout()
    {
        // Row and line height is 5 plus the font line height. For example, 16 gives 21.
        int ih = 3 + 2; //- padding
        FontInfo f;
        f = AppContext.getContext().getStyle(styleName).font;
        int lineHeight = f.getLineHeight();
        ih += lineHeight;
        parent.setHeight(ih);
        setItemHeight(ih);
        measureColumnWidth(f);
        int myWidth = getSlotWidth();
        if (columns > 0) myWidth = columns * columnWidth + (2 + 2);
        setUsedWidth(myWidth);
        // The off-screen buffer is built only once here. Later size changes go through resizeWidth.
        if (this.bufferImage == null)
        	rebuildBuffer();
    }

    public final int getDefaultSize()
    {
        return 50;
    }

	public final void resizeWidth(int width)
	{
		setUsedWidth(width);
		// The buffer size comes from the item size, so it must be rebuilt after every width
		// change.
		rebuildBuffer();
    }
        
    private void rebuildBuffer()
    {
        FontInfo font = AppContext.getContext().getStyle(styleName).font;
    	//- ensure that strings are rendered completely inside the text input area
        this.bufferImage = AppContext.getContext().createBitmap(getUsedWidth() - font.getLeading(), getItemHeight());
        this.canvas = this.bufferImage.getGraphics();
    }

    public TextInput2(String initialText, int columns, int size, int inputType)
    {
    	super(initialText, size, inputType);
        this.columns = columns;
    }
 
    public void dispatchKey(int keyCode)
    {
    	int mode = AppContext.getContext().getKeyMapper().getGameAction(keyCode);
    	String content = textInput.getText();
    	int position = textInput.caretPos;
    	
    	//- While editing, a key outside modes 1 to 7 ends editing and keeps only the text after the cursor
    	if ((editable) && mode != 1 && mode != 2 && mode != 6 &&
    		mode != 7 && mode != 3 && mode != 4
    		&& mode != 5)
    	{
    		this.setEditing(false);
    		String substr = content.substring(position, content.length());
    		this.updateText(substr);
    		this.textInput.setCaretPos(0);
    		if (mode != 11 && mode != 8)
    		{
    			textInput.handleKey(keyCode);
        	}
    		return; 
    	}
    	else if ((editable) && 
    		(mode == 1 || mode == 2 || mode == 6 || mode == 7 || mode == 3 || mode == 4 || mode == 5))
    	{
    		this.setEditing(false);
    		this.getOwnerScreen().refreshDisplay();
    		return;
    	}
    	else 
    	{
    		// When not editable, modes 3 and 4 go to the parent. So do mode 1 at the start and
    		// mode 2 at the end. Mode 5 starts editing, and every other key goes to the buffer.
    		this.setEditing(false);
        	if (mode == 3 || mode == 4)
        	{
        		super.dispatchKey(keyCode);
            	return;
        	}
    		else if (mode == 1 && textInput.caretPos == 0) //- Start of the text reached, let the parent handle the key
        	{
        		super.dispatchKey(keyCode);
        		return;  		
        	}
        	else if (mode == 2 && textInput.caretPos >= textInput.getText().length()) //- End of the text reached, let the parent handle the key
        	{
        		super.dispatchKey(keyCode);
        		return;  		
        	}
        	else
        	{
        		//- Mode 5 enables editing mode
        		if (mode == 5) 
        		{
        			setEditing(true);
        			this.getOwnerScreen().refreshDisplay();
        			return;
            	}
            	else
            		textInput.handleKey(keyCode);
        	}	
        }
    }
        
    public void paint(Painter g, int itemX, int itemY, int contentX, int contentY, int backgroundColor, int textColor, int padding, Bitmap indicator)
    {
    	FontInfo font = AppContext.getContext().getStyle(styleName).font;
        int itemHeight = getItemHeight();
        this.canvas.setFont(font);
        this.canvas.setColor(backgroundColor); //- Background color
        this.canvas.fillRect(0, 0, this.bufferImage.getWidth(), this.bufferImage.getHeight());
        SliderBase.drawImage(indicator, g, itemX, itemY, getUsedWidth(), parent.getHeight()); //- Paint image as border ...
        
        //- Used for setting cursor and width based on the EditBuffer - buffer
        int cursorPosition = textInput.caretPos;
        // A block cursor includes the character under it, if any, in the leading width.
        if (this.cursorMode == 1 && cursorPosition < this.getText().length()) cursorPosition++;
        String text = this.getText();
      	String leading = text.substring(0, cursorPosition);
      	int leadingWidth = font.stringWidth(leading);
      	// Shifts the text left so the part before the cursor fits within the item width minus 7.
      	// For example, leading width 120 in width 100 gives 27.
      	int scrollOffset = leadingWidth - (this.getUsedWidth() - 7);
      	if (scrollOffset < 0) scrollOffset = 0;
      	
      	//- 1. Cursor, only while the item is active: a line in mode 0, a block over the current character in mode 1
      	if (this.isActive())
      	{
      		FontInfo caretFont = AppContext.getContext().getStyle(styleName).font;
      		String caretText = this.getText();
      		int caretPosition = textInput.caretPos;
      		int caretX = 3;
      		// The caret sits 1 pixel left of the end of the leading text, inside a 3-pixel margin.
      		if (caretText.length() > 0) caretX = 3 + (caretFont.stringWidth(caretText.substring(0, caretPosition)) - 1);
      		int caretBottom = getItemHeight() - 4;
      		this.canvas.setColor(caretColor);
      		if (this.cursorMode != 0)
      		{
      			if (this.cursorMode == 1 && caretPosition < caretText.length())
      				this.canvas.fillRect(caretX - scrollOffset, 3, caretFont.charWidth(caretText.charAt(caretPosition)), caretBottom - 2);
      		}
      		else
      			this.canvas.drawLine(caretX - scrollOffset, 3, caretX - scrollOffset, caretBottom);
      	}

      	//- 2. Shape (optional): highlight the text before the cursor
      	if (this.editable)
      	{
      		this.canvas.setColor(caretColor);
      		this.canvas.fillRect(3 - scrollOffset, 3, leadingWidth, this.getItemHeight() - 4);
      	}
      	
      	//- 3. Next paint the actual text
      	this.canvas.setColor(textColor);
      	this.canvas.drawText(text, 3 - scrollOffset, 3);
      	
      	// The buffer is copied to the screen, then a white outline is drawn around it.
      	g.drawImage(this.bufferImage, contentX, contentY);
        g.setColor(0xFFFFFF);
        g.drawRect(contentX, contentY, this.getUsedWidth() - 1, itemHeight - 1);
    	
		super.paint(g, contentX, contentY, contentX, contentY, backgroundColor, textColor, padding, indicator);
    }
}
