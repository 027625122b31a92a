package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Page scripts with the MIDlet running (MicroEmulator headless): the page's left action runs after
 * the load, starts a timer made by the global code and changes an element's text on the screen;
 * an operator after an element's text joins to it.
 */
public class ScriptPageTest {

	private static final String PAGE = "<page><body left=\"t.start(); document.getNodeById(&apos;t&apos;).text = &apos;changed&apos;\">"
			+ "<text id='t'>hello</text></body><script>n = 0; t = new Timer('n = n + 1', 50);</script></page>";

	private static String value(String expression) {
		return AppContext.evalString(new ArgStack(expression));
	}

	@Test(timeout = 30000)
	public void leftActionStartsTimerAndChangesText() throws Exception {
		System.setProperty("java.awt.headless", "true");
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "com.bralaria.midlet.JinZilla" });
		AppEngine engine = AppEngine.peekInstance();
		while (engine == null || engine.currentPage == null || !engine.currentPage.finished) {
			Thread.sleep(100);
			engine = AppEngine.peekInstance();
		}
		final ScriptRuntime first = engine.currentPage;
		engine.loadPage(new InlinePage("script-test.xml", PAGE.getBytes()));
		while (engine.currentPage == first || value("n").equals("0") || value("n").equals("null")) {
			Thread.sleep(100);
		}
		assertTrue(Integer.parseInt(value("n")) > 0);
		TextWrapper text = (TextWrapper) engine.currentPage.findElementById("t").control;
		while (!"changed".equals(text.text)) {
			Thread.sleep(100);
		}
		assertEquals("changed", engine.currentPage.findElementById("t").text);
		AppContext.platformRequest("document.getNodeById('t').text = document.getNodeById('t').text + '!'");
		assertEquals("changed!", engine.currentPage.findElementById("t").text);
		AppContext.platformRequest("t.stop()");
	}
}
