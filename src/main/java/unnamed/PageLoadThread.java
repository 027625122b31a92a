/*
 * Loads one page on its own thread: it reads the resource's bytes, parses them into a new current
 * page, runs its script and shows its screen. It then waits until page and script both report
 * ready and runs the left action. Failed reads load the network error page, and other failures
 * load the client error page.
 */
package unnamed;

public final class PageLoadThread extends Thread
{
	public final void run()
	{
		if (engine.getDisplay() != null) {
			engine.getDisplay().setInputBlocked(true);
		}
		byte bytes[] = page.getData();
		if (bytes != null) {
			if (AppEngine.debugSetting.equals("true")) {
				System.out.println("**************** PAGE ***************");
				System.out.println(new String(bytes));
				System.out.println("*************** /PAGE ***************");
			}
			try {
				AppContext doc = AppContext.getParser().parse(bytes);
				// A reload arrives as an HttpTask, whose history entry is popped so that applyPage
				// below replaces it.
				if (page instanceof HttpTask) {
					AppEngine.getPageHistory(engine).popPage();
				}
				AppEngine.setCurrentPage(engine, new ScriptRuntime(doc));
				// Any other root type is thrown to the catch below and shown as a client error.
				if (!AppEngine.getCurrentPage(engine).isRootType(82)
						&& !AppEngine.getCurrentPage(engine).isRootType(40)) {
					throw new Exception();
				}
				AppEngine.getCurrentPage(engine).loadScript();
				// The flags are cleared after loadScript and before run, so only marks made from
				// here on count toward the wait.
				AppEngine.setPageReady(engine, false);
				AppEngine.setScriptReady(engine, false);
				DisplayScreen display = null;
				if (AppEngine.getCurrentPage(engine).getBodyNode() != null) {
					display = AppContext.getRenderer().createScreen(
							AppEngine.getCurrentPage(engine).getBodyNode());
					AppEngine.navigateTo(engine, display);
				}
				// A resource with no name is not added to the history.
				String name = page.getName();
				if (name != null) {
					AppEngine.getPageHistory(engine).applyPage(name, display,
							AppEngine.getCurrentPage(engine), bytes,
							AppEngine.getCurrentPage(engine).autoStart);
				}
				AppEngine.getCurrentPage(engine).run();
				// A page without a body has no screen, so nothing waits for it.
				if (display == null)
					return;
				try {
					// Waits only while either flag is unset, checked under the lock so that the
					// notify of notifyIfReady is not lost; the left action runs after both are ready.
					synchronized (AppEngine.getLock(engine)) {
						if (!AppEngine.isPageReady(engine) || !AppEngine.isScriptReady(engine)) {
							AppEngine.getLock(engine).wait();
						}
					}
					display.activateLeftAction();
				} catch (Exception _ex) {
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				ErrorPage errorPage = new ErrorPage(AppEngine.errorClientPage,
						new Painter(page.getName()));
				AppEngine.peekInstance().loadPage(errorPage);
			}
		} else {
			ErrorPage errorPage = new ErrorPage(AppEngine.errorNetworkPage, new Painter(
					page.getName()));
			AppEngine.peekInstance().loadPage(errorPage);
		}
	}

	public PageLoadThread(AppEngine engine, Resource resource) {
		this.engine = engine;
		page = resource;
	}
	
	private final Resource page;
	private final AppEngine engine;
}
