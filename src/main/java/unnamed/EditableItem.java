package unnamed;

/**
 * The screen (or the popup dialog) as its items see it: its focus controller and page layout, the
 * width and height it gives the rows, the height of the laid-out rows, its screen width, the item
 * queued for selection, and repaint, selection and overlay requests.
 */
public interface EditableItem extends PropertyListener, DisplayItem {
	
	StringTokens getFocusController();
	
	void addPendingItem(SliderBase holder);
	
	void selectItem(SliderBase holder);
	
	void refreshDisplay();
	
	StringTokens getPageLayout();
	
	SliderBase getQueuedItem();
	
	int getLayoutHeight();
	
	int getVisibleWidth();
	
	boolean isOnDisplay();
	
	int getVisibleHeight();
	
	int getScreenWidth();
}
