package unnamed;

/**
 * Style holds the colors, font, images and alignment of an item. Colors have separate values for the
 * selected and the focused state; the images have alternates that are used while the display is in landscape.
 */
public final class Style
{
	public static final FontInfo DEFAULT_FONT;
	static {
		// Built once when the class loads; every Style made with the no-argument constructor
		// shares this one font instance.
		DEFAULT_FONT = AppContext.getContext().createDefaultFont();
	}
	
	/*--------------- BEGIN: Actual setting of the style of an item ---------*/
	public AppContext backgroundColor;
	public AppContext selectedBackgroundColor;
	public AppContext textColor;
	public AppContext selectedTextColor;
	public AppContext focusTextColor;
	public AppContext focusSelectedTextColor;
	public int styleId;
	public FontInfo font;
	public Bitmap leftImage;
	public Bitmap topImage;
	public Bitmap focusLeftImage; //- used instead of leftImage when the display is landscape
	public Bitmap focusTopImage; //- used instead of topImage when the display is landscape
	public String horizontalAlign = "left";
	public String verticalAlign = "top";
	/*--------------- END: Actual setting of the style of an item ---------*/
	
	/*-------------- BEGIN: RETRIEVE COLOR VALUES ----------------*/
	/**
	 * Simple method to avoid repeated null-check when querying one of the style colors
	 */
	public final int getSelectedBackgroundColor()
	{
		// An unset selected background falls back to the plain background, and then to white
		// 0xFFFFFF.
		return selectedBackgroundColor == null ? getBackgroundColor() : selectedBackgroundColor.rgb;
	}
	
	/**
	 * Simple method to avoid repeated null-check when querying one of the style colors
	 */
	public final int getTextColor()
	{
		// An unset text color reads as black 0x0.
		return textColor == null ? 0x0 : textColor.rgb;
	}	
	
	/**
	 * Simple method to avoid repeated null-check when querying one of the style colors
	 */
	public final int getFocusTextColor()
	{
		return focusTextColor == null ? 0x0 : focusTextColor.rgb;
	}	
	
	/**
	 * Simple method to avoid repeated null-check when querying one of the style colors
	 */	
	public final int getFocusSelectedTextColor()
	{
		// Falls back to the focus text color, and then to black 0x0.
		return focusSelectedTextColor == null ? getFocusTextColor() : focusSelectedTextColor.rgb;
	}
	
	
	/**
	 * Simple method to avoid repeated null-check when querying one of the style colors
	 */	
	public final int getBackgroundColor()
	{
		// An unset background reads as white 0xFFFFFF.
		return backgroundColor == null ? 0xFFFFFF : backgroundColor.rgb;
	}

	/**
	 * Simple method to avoid repeated null-check when querying one of the style colors
	 */	
	public final int getSelectedTextColor() {
		// Falls back to the text color, and then to black 0x0.
		return selectedTextColor == null ? getTextColor() : selectedTextColor.rgb;
	}
	
	/*---------- END: RETRIEVE COLOR VALUES ----------------*/
	
	/**
	 * Creates a style with the default font.
	 */
	public Style()
	{
		font = DEFAULT_FONT; //- default font
	}
	
	/**
	 * Creates a copy from the current style object.
	 */
	public final Style copy()
	{
		Style copy = new Style();
		copy.backgroundColor = backgroundColor;
		copy.selectedBackgroundColor = selectedBackgroundColor;
		copy.textColor = textColor;
		copy.selectedTextColor = selectedTextColor;
		copy.focusTextColor = focusTextColor;
		copy.focusSelectedTextColor = focusSelectedTextColor;
		copy.styleId = styleId;
		copy.font = font; //- font is shared by reference
		// The copy gets the image chosen for the current orientation, and its focus images stay
		// null.
		copy.leftImage = getLeftImage();
		copy.topImage = getTopImage();
		copy.horizontalAlign = horizontalAlign;
		copy.verticalAlign = verticalAlign;
		
		return copy;
	}
	
	/*-------------- BEGIN: EQUALS ----------------*/
	/**
	 * Compares this style object to another style object
	 * @return true if all style settings are equal
	 */
	public final boolean equals(Object anObj)
	{
		if (!(anObj instanceof Style)) return false;
		Style otherStyle = (Style) anObj;
		// Colors are compared through the getters, so an unset color equals one set to the same
		// default value. Images and alignment strings are compared by reference.
		return getBackgroundColor() == otherStyle.getBackgroundColor() &&
			getSelectedBackgroundColor() == otherStyle.getSelectedBackgroundColor() &&
			getTextColor() == otherStyle.getTextColor() &&
			getSelectedTextColor() == otherStyle.getSelectedTextColor() &&
			getFocusTextColor() == otherStyle.getFocusTextColor() &&
			getFocusSelectedTextColor() == otherStyle.getFocusSelectedTextColor() &&
			styleId == otherStyle.styleId &&
			font.equals(otherStyle.font) &&
			getLeftImage() == otherStyle.getLeftImage() &&
			getTopImage() == otherStyle.getTopImage() &&
			horizontalAlign == otherStyle.horizontalAlign &&
			verticalAlign == otherStyle.verticalAlign;
	}
	/*---------- END: EQUALS ----------------*/
	
	
	public final Bitmap getLeftImage()
	{
		DisplayScreen display = AppEngine.getInstance().getDisplay();
		// With no display, portrait is assumed. The landscape alternate is used only when it is
		// non-null.
		boolean landscape = display == null ? false : 
			display.display.isLandscape();
		return landscape && focusLeftImage != null ? focusLeftImage : leftImage;
	}
	
	
	public final Bitmap getTopImage()
	{
		DisplayScreen display = AppEngine.getInstance().getDisplay();
		boolean landscape = display == null ? false : 
			display.display.isLandscape();
		return landscape && focusTopImage != null ? focusTopImage : topImage;
	}
}
