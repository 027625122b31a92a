package unnamed;

/**
 * Contract for an item whose value, caret, label and length limit are edited through a SliderBase
 * widget.
 */
public interface EditableItem extends PropertyListener, DisplayItem {
	
	StringTokens getItemValue();
	
	void addWidget(SliderBase holder);
	
	void removeWidget(SliderBase holder);
	
	void setWidget(SliderBase holder);
	
	void refreshDisplay();
	
	StringTokens getLabel();
	
	SliderBase getStyle();
	
	int getInputType();
	
	int getCaretPosition();
	
	boolean isEditing();
	
	int getMaxLength();
	
	int getLength();
}
