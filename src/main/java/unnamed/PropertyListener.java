package unnamed;

/**
 * Receives lifecycle notifications, each carrying a single string.
 */
public interface PropertyListener {

	void onBegin(String s);

	void onEnd(String s);

	void onStart(String s);

	void onChange(String s);

	void onClose(String s);

	void onFail(String s);
}
