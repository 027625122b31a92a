package unnamed;

/**
 * The background part of clean('message'): wipes the persistent cache while the message shows, and
 * ends once the wipe is written.
 */
public final class SyncThread extends Thread {

	/**
	 * Started by the clean() built-in that shows the message.
	 */
	public SyncThread(CleanCommand command) {
	}

	public final void run() {
		StringTokens store = StringTokens.getInstance();
		store.clear();
		while (store.hasPending()) {
			try {
				sleep(100);
			} catch (Exception e) {
			}
		}
	}
}
