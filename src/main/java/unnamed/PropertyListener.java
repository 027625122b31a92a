package unnamed;

/**
 * Takes the string attributes of a page element: a screen's left and right actions, an item's
 * focus and click scripts.
 */
public interface PropertyListener {

	void setFocusScript(String s);

	void setRightAction(String s);

	void onStart(String s);

	void setClickScript(String s);

	void setLeftAction(String s);

	void onFail(String s);
}
