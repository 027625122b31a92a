package unnamed;

public interface ConfigListener {
	
	/**
	 * Called with the page element the item shows, when the renderer binds them.
	 */
	void onConfigLoaded(AppContext config);
}
