/*
 * Holds the single engine that loads script pages and moves between their screens. loadPage hands
 * a resource to a PageLoadThread, which replaces currentPage, builds the screen and calls
 * navigateTo. The static accessors give that thread the private history, lock and ready flags.
 * markPageReady and markScriptReady set their flags; once both are set the lock is notified, so
 * the waiting loader can run the screen's left action. stepBack, goBack and reloadCurrent move
 * through the page history.
 */
package unnamed;

import com.bralaria.midlet.JinZilla;

public final class AppEngine
{

    public final DisplayScreen getDisplay()
    {
        return midlet.getCurrentScreen();
    }

    /**
     * These static accessors and setters let helpers such as PageLoadThread reach private state,
     * and each setter returns the value it stored.
     */
    public static void rightActionOrExit(AppEngine appEngine)
    {
        appEngine.rightActionOrExit();
    }

    public static boolean isScriptReady(AppEngine appEngine)
    {
        return appEngine.scriptReady;
    }

    public static boolean isPageReady(AppEngine appEngine)
    {
        return appEngine.pageReady;
    }

    public static Object getLock(AppEngine appEngine)
    {
        return appEngine.lock;
    }


    public static JinZilla getMidlet(AppEngine appEngine)
    {
        return appEngine.midlet;
    }


    public static AppContext getPageHistory(AppEngine appEngine)
    {
        return appEngine.pageHistory;
    }

    public static ScriptRuntime getCurrentPage(AppEngine appEngine)
    {
        return appEngine.currentPage;
    }


    public static ScriptRuntime setCurrentPage(AppEngine appEngine, ScriptRuntime pageRuntime)
    {
        return appEngine.currentPage = pageRuntime;
    }


    public static boolean setPageReady(AppEngine appEngine, boolean flag)
    {
        return appEngine.pageReady = flag;
    }

    public static boolean setSteppingBack(AppEngine appEngine, boolean flag)
    {
        return appEngine.steppingBack = flag;
    }


    public static boolean setScriptReady(AppEngine appEngine, boolean flag)
    {
        return appEngine.scriptReady = flag;
    }

	
	public static AppEngine peekInstance() {
		return instance;
	}

	/**
	 * The first call runs the constructor, which initializes AppContext and loads the style sheet.
	 * peekInstance never creates one and returns null before that.
	 */
	public static AppEngine getInstance() {
		if (instance == null) {
			instance = new AppEngine();
		}
		return instance;
	}
	
	/**
	 * Returns at once; parsing, screen switching and the error-page fallback all happen on the new
	 * thread.
	 */
	public final void loadPage(Resource resource) {
		new PageLoadThread(this, resource).start();
	}
	
	/**
	 * Goes back one page. Only the first call starts the screen switch; later calls do nothing until
	 * setSteppingBack clears the flag.
	 */
	public final void stepBack() {
		if (!steppingBack) {
			steppingBack = true;
			new ScreenSwitchThread(this).start();
		}
	}
	
	/**
	 * Notifies only when both flags are set, so a waiter in PageLoadThread wakes once page and
	 * script are both ready, whichever mark comes first.
	 */
	private void notifyIfReady() {
		if (pageReady && scriptReady) {
			try {
				synchronized (lock) {
					lock.notifyAll();
				}
			} catch (Exception exception) {
			}
		}
	}
	
	/**
	 * If the screen is already current, its right action runs, or the app exits when it has none,
	 * as going back from the first page does. Otherwise the outgoing screen's state is reset
	 * before the new screen is set.
	 */
	public static void navigateTo(AppEngine appEngine, DisplayScreen screen) {
		if (screen == appEngine.getDisplay()) {
			appEngine.rightActionOrExit();
			return;
		}
		DisplayScreen prev = appEngine.midlet.getCurrentScreen();
		if (prev != null) {
			prev.resetState();
		}
		appEngine.midlet.setScreen(screen);
	}
	
	/**
	 * A backIdx of 1 or less is a single stepBack. Otherwise backIdx entries are discarded and one
	 * more is popped: with backIdx 3, the fourth pop gives the page whose cached bytes are read
	 * and shown.
	 */
	public final void goBack(int backIdx) {
		if (backIdx <= 1) {
			stepBack();
		} else {
			while (backIdx > 0) {
				backIdx--;
				pageHistory.popPage();
			}
			AppContext page = pageHistory.popPage();
			
			byte[] data = AppContext.getContext().getNetwork().readCache(page.url);
			InlinePage resource = new InlinePage(page.name, data);
			resource.show();
			loadPage(resource);
		}
	}
	
	/**
	 * Does nothing when the history is empty. Because the task is an HttpTask, PageLoadThread pops
	 * one history entry before recording the reloaded page.
	 */
	public final void reloadCurrent() {
		if (pageHistory.depth() > 0) {
			loadPage(new HttpTask(new Painter(pageHistory.peekPage().name)));
		}
	}

	/**
	 * The dialog state is read before the menu closes and the page re-renders; if a dialog was
	 * shown, its visible flag is cleared after layout, then the display refreshes.
	 */
	public final void rebuildScreen() {
		boolean dlg = getDisplay().isDialogShown();
		AppContext pageMenu = getDisplay().pageMenu;
		if (pageMenu != null) {
			pageMenu.closeMenu();
		}
		currentPage.reset();
		getDisplay().layoutValid = false;
		AppContext.getRenderer().showPage(getDisplay(), currentPage.getBodyNode());
		getDisplay().applyLayout(true);
		if (dlg) {
			getDisplay().dialog.visible = false;
		}
		getDisplay().refreshDisplay();
	}

	private void rightActionOrExit() {
		if (getDisplay().hasRightAction()) {
			getDisplay().activateRightAction();
		} else {
			midlet.exit();
		}
	}
	
	private AppEngine() {
		AppContext.init();
		AppContext.loadStyleSheet("browserStyle", "style.xml");
		VideoCapture.ensureShared();
	}

	public final void markScriptReady() {
		scriptReady = true;
		notifyIfReady();
	}

	public final void markPageReady() {
		pageReady = true;
		notifyIfReady();
	}

	private AppContext pageHistory = AppContext.newHistory();
	public JinZilla midlet;
	public ScriptRuntime currentPage;
	/**
	 * Volatile because the marks and the loader run on different threads, so a write is seen
	 * without taking the lock.
	 */
	private volatile boolean pageReady;
	private volatile boolean scriptReady;
	/**
	 * The monitor that PageLoadThread waits on and notifyIfReady notifies.
	 */
	private Object lock = new Object();
	/**
	 * Set by stepBack and cleared only through setSteppingBack, so repeated back requests start a
	 * single switch.
	 */
	private boolean steppingBack;
	private static AppEngine instance;
	public String currentUrl;
	public static final String initPage;
	public static final String baseUrlSetting;
	public static final String versionSetting;
	public static final String debugSetting;
	public static final String applicationSetting;
	public static final String deviceSetting;
	public static final String carrierSetting;
	public static final String factorySetting;
	public static final String proxySetting;
	public static final String errorClientPage;
	public static final String errorNetworkPage;
	
	static {
		// Each setting is read once when the class loads; PageLoadThread, for example, compares
		// debugSetting with "true" to print page source.
		AppContext.getString("startup");
		errorClientPage = AppContext.getString("error_client");
		errorNetworkPage = AppContext.getString("error_network");
		initPage = AppContext.getString("init");
		deviceSetting = AppContext.getString("device");
		carrierSetting = AppContext.getString("carrier");
		factorySetting = AppContext.getString("factory");
		proxySetting = AppContext.getString("proxy");
		baseUrlSetting = AppContext.getString("base-url");
		versionSetting = AppContext.getString("version");
		debugSetting = AppContext.getString("debug");
		applicationSetting = AppContext.getString("application");
	}
}
