/*
 * Navigates the running MIDlet between pages served by StubServer and checks titles, history depth
 * and the server's request log. One server and one emulator are shared by all tests; each test
 * starts from openHome so it does not depend on where another test left the app. Request counts
 * come from log entries, whose first line is the method and path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pages over HTTP against the content server stand-in, in the MIDlet (MicroEmulator headless):
 * links, href(), the request headers and session cookie, back(), back(2), home(), refresh(), the
 * proxy for another host, the network error page and its retry, and resume.
 */
public class PagesOverHttpTest {
	private static StubServer server;
	private static AppEngine engine;

	@BeforeClass
	public static void start() throws Exception {
		server = StubServer.start();
		engine = Emulator.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static String title() {
		return Emulator.title(engine.currentPage);
	}

	/**
	 * Counts log entries whose first line is exactly this method and path; the added newline stops
	 * /page2.xml from also matching a longer path.
	 */
	private static int requests(String methodAndPath) throws Exception {
		int count = 0;
		for (Object entry : StubServer.log().toArray()) {
			count += ((String) entry).startsWith(methodAndPath + "\n") ? 1 : 0;
		}
		return count;
	}

	/**
	 * Opens the home page through a link's click script rather than href, so link navigation is
	 * covered too.
	 */
	private static void openHome() throws Exception {
		ScriptRuntime before = engine.currentPage;
		new LinkNavigation("home", true, "http://localhost:8080/index.xml").runClickScript();
		Emulator.waitForNewPage(engine, before);
		assertEquals("Server home", title());
	}

	@Test(timeout = 30000)
	public void linksAndHrefSendTheHeadersAndTheSessionCookie() throws Exception {
		openHome();
		String first = StubServer.last("GET /index.xml");
		// The user agent and the 176x220 screen size come from the emulator's device.
		assertTrue(first.contains("User-agent: [MicroEmulator/none/Version=1.0/Profile/MIDP-2.0 Configuration/CLDC-1.0]"));
		assertTrue(first.contains("Screen-size: [176x220]"));
		assertTrue(first.contains("Application: [unnamed]"));
		Emulator.run(engine, "href('./page2.xml')");
		assertEquals("Page two", title());
		// The cookie appears only on the second request, after the server's first reply set the
		// session.
		assertTrue(StubServer.last("GET /page2.xml").contains("Cookie: [JSESSIONID="));
	}

	@Test(timeout = 30000)
	public void backBackTwoAndHomeGoThroughTheHistory() throws Exception {
		openHome();
		int depth = AppEngine.getPageHistory(engine).depth();
		ScriptRuntime home = engine.currentPage;
		ScriptRuntime two = Emulator.run(engine, "href('./page2.xml')");
		Emulator.run(engine, "href('./page3.xml')");
		// Each href adds one history entry.
		assertEquals(depth + 2, AppEngine.getPageHistory(engine).depth());
		// back() returns the very runtime that was shown before, not a rebuilt one.
		assertTrue(Emulator.run(engine, "back()") == two);
		assertEquals(depth + 1, AppEngine.getPageHistory(engine).depth());
		Emulator.run(engine, "href('./page3.xml')");
		int homeRequests = requests("GET /index.xml");
		// back(2) rebuilds the home page as a new runtime, yet makes no new request for index.xml.
		Emulator.run(engine, "back(2)");
		assertEquals("Server home", title());
		assertTrue(engine.currentPage != home);
		assertEquals(depth, AppEngine.getPageHistory(engine).depth());
		assertEquals(homeRequests, requests("GET /index.xml"));
		Emulator.run(engine, "href('./page2.xml')");
		// home() goes to the app's own start page, Welcome, and leaves exactly one history entry.
		Emulator.run(engine, "home()");
		assertEquals("Welcome", title());
		assertEquals(1, AppEngine.getPageHistory(engine).depth());
	}

	@Test(timeout = 30000)
	public void refreshAndResumeRequestThePageAgain() throws Exception {
		openHome();
		Emulator.run(engine, "href('./page2.xml')");
		int depth = AppEngine.getPageHistory(engine).depth();
		int before = requests("GET /page2.xml");
		Emulator.run(engine, "refresh()");
		assertEquals("Page two", title());
		// refresh() requests the page again without adding to the history.
		assertEquals(before + 1, requests("GET /page2.xml"));
		assertEquals(depth, AppEngine.getPageHistory(engine).depth());
		ScriptRuntime shown = engine.currentPage;
		// Calling startApp again, as a resume does, reloads the current page from the network: a
		// second extra request.
		engine.midlet.startApp();
		Emulator.waitForNewPage(engine, shown);
		assertEquals(before + 2, requests("GET /page2.xml"));
		// A parameter with no = is still sent, as flag with an empty value.
		new HttpTask(new Painter("get|http://localhost:8080/page2.xml|a=1&flag|null|null")).getData();
		assertTrue(StubServer.last("GET /page2.xml").contains("param flag = "));
	}

	@Test(timeout = 30000)
	public void anotherHostGoesThroughTheProxy() throws Exception {
		openHome();
		Emulator.run(engine, "href('http://127.0.0.1:8080/other.xml')");
		assertEquals("Other host", title());
		assertTrue(StubServer.last("GET /proxy").contains("param url = http://127.0.0.1:8080/other.xml"));
		assertTrue(engine.currentPage.getBodyNode().findElement(4).text.startsWith("Fetched by the content server's proxy"));
	}

	@Test(timeout = 30000)
	public void noReplyShowsTheNetworkErrorAndRefreshRetries() throws Exception {
		openHome();
		// The server is restarted in finally so the later tests still have one, even when the
		// assertion fails.
		server.stop();
		try {
			Emulator.run(engine, "href('./page2.xml')");
			assertEquals("Network error", title());
		} finally {
			server = StubServer.start();
		}
		// After the server is back, refresh() retries the failed request and gets page two.
		Emulator.run(engine, "refresh()");
		assertEquals("Page two", title());
		Emulator.run(engine, "href('./missing.xml')");
		assertEquals("Network error", title());
	}
}
