package unnamed;

public final class ScreenSwitchThread extends Thread {
	
	private final AppEngine owner;
	
	/**
	 * Polls every 100 ms until the page history is no longer busy. If the pending page is not already
	 * showing, it navigates there and waits on the lock until the page is ready, then fires its
	 * left action. steppingBack is always cleared at the end.
	 */
	public final void run() {
		while (AppEngine.getPageHistory(owner).busy) {
			try {
				sleep(100);
			} catch (Exception e) {
			}
		}
		DisplayScreen page = AppEngine.getPageHistory(owner).pollPage();
		if (AppEngine.getMidlet(owner).getCurrentScreen() != page) {
			new Painter(AppEngine.getPageHistory(owner).getPendingName()).show();
			AppEngine.setCurrentPage(owner, 
					AppEngine.getPageHistory(owner).pendingPage);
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
			AppEngine.rightActionOrExit(owner);
		}
		AppEngine.setSteppingBack(owner, false);
	}
	
	public ScreenSwitchThread(AppEngine owner) {
		this.owner = owner;
	}
}
