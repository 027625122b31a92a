package unnamed;

public final class ScreenSwitchThread extends Thread {
	
	private final AppEngine owner;
	
	/**
	 * Polls every 100 ms until settings are no longer busy. If the pending page is not already
	 * showing, it navigates there and waits on the lock until the page is ready, then fires its
	 * left action. started is always cleared at the end.
	 */
	public final void run() {
		while (AppEngine.getSettings(owner).busy) {
			try {
				sleep(100);
			} catch (Exception e) {
			}
		}
		DisplayScreen page = AppEngine.getSettings(owner).pollPage();
		if (AppEngine.getMidlet(owner).getCurrentScreen() != page) {
			Painter buffer = 
				new Painter(AppEngine.getSettings(owner).getBuffer());
			buffer.show();
			AppEngine.setCurrentPage(owner, 
					AppEngine.getSettings(owner).pendingPage);
			AppEngine.getCurrentPage(owner).loadScript();
			AppEngine.setPageReady(owner, false);
			AppEngine.setScriptReady(owner, true);
			AppEngine.navigateTo(owner, page);
			AppEngine.getCurrentPage(owner).run();
			if (page != null) {
				try {
					synchronized (AppEngine.getLock(owner)) {
						if (!AppEngine.isPageReady(owner)) {
							AppEngine.getLock(owner).wait();
						}
					}
					page.activateLeftAction();
				} catch (Exception e) {
				}
			}
		} else {
			AppEngine.refreshView(owner);
		}
		AppEngine.setStarted(owner, false);
	}
	
	public ScreenSwitchThread(AppEngine owner) {
		this.owner = owner;
	}
}
