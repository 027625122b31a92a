package unnamed;

public interface ConfigListener {
	
	/**
	 * Called with the context once configuration has loaded.
	 */
	void onConfigLoaded(AppContext config);
}
