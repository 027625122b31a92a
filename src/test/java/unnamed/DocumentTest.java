/*
 * Each test starts the emulator, loads a page and runs document-changing script through
 * platformRequest. It then waits with Emulator.settle before reading the layout rows, the focus or
 * the scroll state from the display. Row counts are compared against the count before each change
 * rather than against fixed numbers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A page's script changes the document with the MIDlet running: nodes inserted from markup and
 * removed show on the screen after reset(), and the focus and the scroll position follow
 * setFocus(), select() and setScrollCoord(), and a list's setFocus(n).
 */
public class DocumentTest {

	/**
	 * Counts the layout's rows as the measure of what the screen shows.
	 */
	private static int items(DisplayScreen screen) {
		return screen.getPageLayout().rows.size();
	}

	@Test(timeout = 30000)
	public void insertedAndRemovedNodesShowAfterReset() throws Exception {
		AppEngine engine = Emulator.start();
		Emulator.load(engine, "doc.xml", "<page><body><text>one</text><button id='b' onclick=\"hit='yes'\">b</button></body></page>");
		Emulator.settle(engine);
		int before = items(engine.getDisplay());
		AppContext.platformRequest("document.body.insertNode('<row><text id=\"n\">three<$/text><$/row>'); document.reset()");
		Emulator.settle(engine);
		// Inserting one row must add exactly one layout row, and its text node must be findable by
		// its id.
		assertEquals(before + 1, items(engine.getDisplay()));
		assertEquals("three", ((TextWrapper) engine.currentPage.findElementById("n").control).text);
		AppContext.platformRequest("document.body.removeNode(); document.reset()");
		Emulator.settle(engine);
		// After removeNode and reset, the row count must return to what it was before the insert.
		assertEquals(before, items(engine.getDisplay()));
	}

	@Test(timeout = 30000)
	public void setFocusSelectAndScrollCoordinates() throws Exception {
		AppEngine engine = Emulator.start();
		StringBuffer page = new StringBuffer("<page><body><button id='b' onclick=\"hit='yes'\">b</button>");
		for (int i = 0; i < 20; i++) {
			page.append("<text>line ").append(i).append("</text>");
		}
		Emulator.load(engine, "focus.xml", page.append("</body></page>").toString());
		Emulator.settle(engine);
		AppContext.platformRequest("setFocus(document.getNodeById('b'))");
		Emulator.settle(engine);
		AppContext.platformRequest("select()");
		// select() acts on the focused button: the display's selection must be its control, and
		// its onclick must have set hit.
		assertSame(engine.currentPage.findElementById("b").control, engine.getDisplay().focusControl.selected);
		assertEquals("yes", Emulator.value("hit"));
		// The negative coordinate set by setScrollCoord must be read back unchanged.
		AppContext.platformRequest("setScrollCoord(-30); y = getScrollCoord(true)");
		assertEquals("-30", Emulator.value("y"));
	}

	@Test(timeout = 30000)
	public void aListsSetFocusMovesAndScrollsAsTheKeysDo() throws Exception {
		AppEngine engine = Emulator.start();
		StringBuffer page = new StringBuffer("<page><body><list id='l'>");
		for (int i = 0; i < 20; i++) {
			page.append("<item>row ").append(i).append("</item>");
		}
		Emulator.load(engine, "list.xml", page.append("</list></body></page>").toString());
		Emulator.settle(engine);
		// Moves the list's focus to item 15 of 20, which lies below the first screen.
		AppContext.platformRequest("document.getNodeById('l').setFocus(15)");
		Emulator.settle(engine);
		assertEquals("15", Emulator.value("document.getNodeById('l').getFocus()"));
		// A negative offset shows the display scrolled to bring the focused item into view, as the
		// keys would.
		assertTrue(engine.getDisplay().focusControl.offset < 0);
	}
}
