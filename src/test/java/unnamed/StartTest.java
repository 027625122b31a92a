/*
 * Starts the app through Emulator and checks what it shows. One test reads the init page title and
 * the first item of its first two layout rows; the other loads two bad pages and expects the error
 * page each time. Tests run in name order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The MIDlet starts in MicroEmulator and shows its init page; a page with a wrong root shows the
 * client error page.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	@Test(timeout = 60000)
	public void initPageShowsAtStart() throws Exception {
		AppEngine engine = Emulator.start();
		DisplayScreen screen = engine.getDisplay();
		assertEquals("Welcome", Emulator.title(engine.currentPage));
		// The layout holds one StringTokens per row in rows; getItem(0) is the row's first
		// control.
		StringTokens rows = screen.getPageLayout();
		assertTrue(rows.rows.size() >= 2);
		assertTrue(((StringTokens) rows.rows.elementAt(0)).getItem(0) instanceof TextWrapper);
		assertTrue(((StringTokens) rows.rows.elementAt(1)).getItem(0) instanceof LinkNavigation);
	}

	@Test(timeout = 60000)
	public void wrongRootOrBrokenMarkupShowsTheClientErrorPage() throws Exception {
		AppEngine engine = Emulator.start();
		DisplayScreen screen = engine.getDisplay();
		ScriptRuntime error = Emulator.load(engine, "wrong.xml", "<body><text>no page root</text></body>");
		assertEquals("Page error", Emulator.title(error));
		// The error page comes on a new screen, so the screen taken before the load is no longer
		// the display.
		assertTrue(engine.getDisplay() != screen);

		// Markup that is not well formed, here an unclosed text element, gets the same page as a
		// wrong root.
		error = Emulator.load(engine, "broken.xml", "<page><body><text>unclosed</body></page>");
		assertEquals("Page error", Emulator.title(error));
	}
}
