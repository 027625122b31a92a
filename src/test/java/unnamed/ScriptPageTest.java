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

	@Test(timeout = 30000)
	public void leftActionStartsTimerAndChangesText() throws Exception {
		AppEngine engine = Emulator.start();
		Emulator.load(engine, "script-test.xml", PAGE);
		while (Emulator.value("n").equals("0") || Emulator.value("n").equals("null")) {
			Thread.sleep(100);
		}
		assertTrue(Integer.parseInt(Emulator.value("n")) > 0);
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
