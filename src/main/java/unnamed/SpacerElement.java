package unnamed;

/**
 * Takes no space and paints nothing. The align argument is ignored.
 */
public final class SpacerElement 
extends ScrollBar implements ActionListener, StringListener, ScreenListener {
	
	public SpacerElement(){
		this(false);
	}

	public SpacerElement(boolean align){
	}
	
	public final void layoutBars() {
	}

	public final int getMinWidth() {
		return 0;
	}
	
	public final int getPreferredWidth() {
		return 0;
	}

	public final int getPreferredHeight() {
		return 0;
	}

	public final void paint(Painter g, int x, int y, int w, int h, int top, 
		int left, int base, UrlSource urlListener) {
	}
	
	/**
	 * Scans the screen buffer from index count-1 downward. Returns the last non-spacer element, or
	 * null.
	 */
	public final ScrollBar findPreviousElement(){
		int numElements = count;
		for (int j = numElements - 1; j >= 0; j--){
			ScrollBar e = screenBuffer.getElementAt(j);
			if (!(e instanceof SpacerElement)) {
				return e;
			}
		}
		return null;
	}
}
