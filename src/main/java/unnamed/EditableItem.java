package unnamed;

/**
 * Contract for an item whose value, caret, label and length limit are edited through a SliderBase
 * widget.
 */
public interface EditableItem extends PropertyListener, DisplayItem {
	
	StringTokens getItemValue();
	
	void addPendingItem(SliderBase holder);
	
	void selectItem(SliderBase holder);
	
	void refreshDisplay();
	
	StringTokens getLabel();
	
	SliderBase getStyle();
	
	int getInputType();
	
	int getCaretPosition();
	
	boolean isEditing();
	
	int getMaxLength();
	
	int getLength();
}
