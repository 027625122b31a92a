package unnamed;

import com.bralaria.midlet.JinZilla;

/**
 * Lazily created singleton. get() builds it on first use, while getInstance() returns null until
 * then.
 */
public final class AppContext {
    private boolean notified;
    private Object lock;
    private Engine engine;
    private static AppContext instance;
    private boolean initDone;
    private boolean loadDone;
    public FunctionRegistry screenListener;
    public JinZilla midlet;
    public String currentPage;
    
    public static void showPreviousOrBack(AppContext m){
        m.showPreviousOrBack();
    }
    
    public static FunctionRegistry getFunctionRegistry(AppContext m){
    	return m.screenListener;
    }
    
    public static JinZilla getMidlet(AppContext m){
    	return m.midlet;
    }
    
    public static Engine getEngine(AppContext m){
    	return m.engine;
    }
    
    public static Object getLock(AppContext m){
    	return m.lock;
    }
    
    public static boolean isInitDone(AppContext m){
    	return m.initDone;
    }
    
    public static boolean isLoadDone(AppContext m){
    	return m.loadDone;
    }
    
    /**
     * Setters return the assigned value so they can be used inside expressions.
     */
    public static boolean setInitDone(AppContext m, boolean init){
    	m.initDone = init;
    	return init;
    }
    
    public static boolean setLoadDone(AppContext m, boolean load){
    	m.loadDone = load;
    	return load;
    }
    
    public static boolean setNotified(AppContext m, boolean value){
    	m.notified = value;
    	return value;
    }
    
    public static FunctionRegistry setFunctionRegistry(AppContext m, FunctionRegistry fr){
    	m.screenListener = fr;
    	return fr;
    }
    
    public final void loadPage(BaseRequest page){
    	PageLoadThread t = new PageLoadThread(this, page);
    	t.start();
    }
    
    public final Screen getCurrentScreen(){
    	return midlet.getDisplayedScreen();
    }
    
    /**
     * With no previous page on the screen, navigation goes back at midlet level instead.
     */
    private void showPreviousOrBack(){
    	if (!getCurrentScreen().hasPrevious()){
    		midlet.back();
    	} else {
			getCurrentScreen().showPrevious();
    	}
    }
    
    public final void reload() {
    	// Popup presence is read before closing so the entry can be hidden again after
    	// re-rendering.
    	boolean showPopup = getCurrentScreen().hasPopup();
    	Engine popup = 
    		getCurrentScreen().popup;
    	if (popup != null) {
    		popup.close();
    	}
    	screenListener.reset();
    	getCurrentScreen().busy = false;
        Engine.getRenderer().render(getCurrentScreen(), screenListener.getRootItem());
        getCurrentScreen().relayout(true);
        if (showPopup) {
        	getCurrentScreen().entry.visible = false;
        }
        getCurrentScreen().repaint();
    }
    
    public final void initFinished(){
    	initDone = true;
    	notifyWaiters();
    }
 
    
    public final void loadFinished(){
    	loadDone = true;
    	notifyWaiters();
    }
    
    /**
     * Switching to the screen already shown refreshes it instead of hiding and re-showing it.
     */
    public static void switchScreen(AppContext m, Screen newScreen){
    	if (newScreen == m.getCurrentScreen()){
    		m.showPreviousOrBack();
    	} else {
    		Screen oldScreen = m.midlet.getDisplayedScreen();
    		if (oldScreen != null){
    			oldScreen.hide();
    		}
        	m.midlet.setDisplayedScreen(newScreen);
    	}
    }
    
    /**
     * Wakes one thread waiting on lock, and only once both init and load have finished. Exceptions
     * here are ignored.
     */
    private void notifyWaiters(){
    	if (initDone && loadDone){
    		try {
    			synchronized(lock){
        			lock.notify();
    			}
    		} catch (Exception ex){
    		}
    	}
    }
    
    /**
     * For steps <= 1 this only restarts the loader. Otherwise it pops steps entries plus one more
     * and reloads that last entry from cache. Example: steps 2 pops three entries and loads the
     * third.
     */
    public final void goBack(int steps){
    	if (steps <= 1){
        	stepBack();
    	} else {
    		while (steps > 0){
    			engine.pop();
    			steps--;
    		}
    		Engine history = engine.pop();
    		byte[] content = Engine.getPlayerFactory().getCache().read(history.url);
    		InlinePage page = new InlinePage(history.name, content);
    		page.prepare();
    		loadPage(page);
    	}
    }
    
    public final void stepBack(){
    	// Starts at most one refresh thread until notified is reset through setNotified.
    	if (!notified){
    		notified = true;
    		PageRefreshThread t = new PageRefreshThread(this);
    		t.start();
    	}
    }
    
    /**
     * Reloads the top history entry without removing it.
     */
    public final void reloadCurrent(){
    	if (engine.historySize() > 0){
    		Painter sh = new Painter(engine.peek().name);
        	HttpTask task = new HttpTask(sh);
        	loadPage(task);
    	}
    }
    
    /**
     * History, engine, style and ScrollBar setup happen here, before any page loads.
     */
    private AppContext(){
    	initDone = false;
    	loadDone = false;
    	notified = false;
    	lock = new Object();
    	engine = Engine.getHistory();    	
        Engine.initialize();
        Engine.loadStyle("browserStyle", "style.xml");
    	ScrollBar.init();
    }
    
    public static AppContext get(){
    	if (instance == null){
    		instance = new AppContext();
    	}
    	return instance;
    }
    
    public static AppContext getInstance(){
        return instance;
    }
    
    static {
        // Static initialisers run in textual order, so this key is requested before the constants
        // below.
        Engine.key("startup");
    }
    
    public static final String TITLE_ERROR_CLIENT = Engine.key("error_client");
    public static final String TITLE_ERROR_NETWORK = Engine.key("error_network");
    public static final String KEY_INIT = Engine.key("init");
    public static final String KEY_DEVICE = Engine.key("device");
    public static final String KEY_CARRIER = Engine.key("carrier");
    public static final String KEY_FACTORY = Engine.key("factory");
    public static final String KEY_PROXY = Engine.key("proxy");
    public static final String KEY_BASE_URL = Engine.key("base-url");
    public static final String KEY_VERSION = Engine.key("version");
    public static final String KEY_DEBUG = Engine.key("debug");
    public static final String KEY_APPLICATION = Engine.key("application");
}
