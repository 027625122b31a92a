package unnamed;

/**
 * Test helper: runs the MIDlet in MicroEmulator's headless mode, in this JVM, and loads pages into
 * it the way the app does.
 */
public final class Emulator {

	/**
	 * Starts the MIDlet and waits until its first page has run its script.
	 */
	public static AppEngine start() throws Exception {
		if (AppEngine.peekInstance() == null) {
			System.setProperty("java.awt.headless", "true");
			org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
					"com.bralaria.midlet.JinZilla" });
		}
		AppEngine engine = AppEngine.peekInstance();
		for (int i = 0; engine == null || engine.currentPage == null || !engine.currentPage.finished
				|| engine.getDisplay() == null; i++) {
			if (i > 600) {
				throw new IllegalStateException("the MIDlet did not show its first page");
			}
			Thread.sleep(50);
			engine = AppEngine.peekInstance();
		}
		return engine;
	}

	/**
	 * Loads the page text as the named page and waits until it is the current one.
	 */
	public static ScriptRuntime load(AppEngine engine, String name, String page) throws Exception {
		ScriptRuntime before = engine.currentPage;
		engine.loadPage(new InlinePage(name, page.getBytes("UTF-8")));
		return waitForNewPage(engine, before);
	}

	/**
	 * Runs script text and waits for the page it shows.
	 */
	public static ScriptRuntime run(AppEngine engine, String script) throws Exception {
		ScriptRuntime before = engine.currentPage;
		AppContext.platformRequest(script);
		return waitForNewPage(engine, before);
	}

	public static ScriptRuntime waitForNewPage(AppEngine engine, ScriptRuntime before) throws Exception {
		for (int i = 0; engine.currentPage == before || !engine.currentPage.finished; i++) {
			if (i > 600) {
				throw new IllegalStateException("the page did not load");
			}
			Thread.sleep(50);
		}
		return engine.currentPage;
	}

	/**
	 * Presses and releases keys on the current screen's canvas, as the device does, and waits for
	 * the screen to be laid out again.
	 */
	public static void press(AppEngine engine, int... keyCodes) throws Exception {
		for (int i = 0; i < keyCodes.length; i++) {
			MainCanvas canvas = engine.getDisplay().display;
			canvas.keyPressed(keyCodes[i]);
			canvas.keyReleased(keyCodes[i]);
			canvas.repaintCanvas();
			Thread.sleep(30);
		}
		settle(engine);
	}

	/**
	 * Waits until the current screen is laid out.
	 */
	public static void settle(AppEngine engine) throws Exception {
		engine.getDisplay().display.repaintCanvas();
		for (int i = 0; !engine.getDisplay().layoutValid; i++) {
			if (i > 1000) {
				throw new IllegalStateException("the screen was not laid out");
			}
			Thread.sleep(20);
		}
		Thread.sleep(100);
	}

	public static String value(String expression) {
		return AppContext.evalString(new ArgStack(expression));
	}

	/**
	 * The text of the page's title element.
	 */
	public static String title(ScriptRuntime page) {
		return page.getBodyNode().findElement(30).text;
	}
}
