/*
 * Drives the running MIDlet through forms and fetches against StubServer, then checks what the
 * server logged and what the page shows. The emulator and server are started once and shared by
 * every test, and each test begins by navigating with href so it does not depend on the page left
 * by another. Replies are read from the page's text, and request details such as headers and paths
 * are read from StubServer's log.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Forms and caches against the content server stand-in, in the MIDlet (MicroEmulator headless):
 * submit() by GET and by POST (a gzip body) shows the server's reply page with the values typed,
 * fetch() puts the reply into an element, and script includes and images go through ResourceCache
 * and the persistent store.
 */
public class FormsAndCachesTest {
	/**
	 * StubServer must be running before the emulator's first page needs the network, so start()
	 * opens it first.
	 */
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

	/**
	 * The server's reply pages put their message in the element that findElement(4) returns, so
	 * every reply assertion reads that one element's text.
	 */
	private static String text(ScriptRuntime page) {
		return page.getBodyNode().findElement(4).text;
	}

	@Test(timeout = 30000)
	public void submitByGetAndPostShowsTheReplyWithTheValuesTyped() throws Exception {
		Emulator.run(engine, "href('http://localhost:8080/form.xml')");
		Emulator.settle(engine);
		// Focus is moved by selectItem, not by key presses, so the test does not depend on how
		// many items come before the field.
		engine.getDisplay().selectItem((SliderBase) engine.currentPage.findElementById("name").control);
		// Multi-tap typing: three presses of 9 give y and 6 gives m, which is the "ym" the GET
		// reply must echo.
		Emulator.press(engine, '9', '9', '9', '6');
		// Waits past the multi-tap timeout so the last pending char is committed before focus
		// moves away.
		Thread.sleep(1300);
		engine.getDisplay().selectItem((SliderBase) engine.currentPage.findElementById("agree").control);
		// -5 is the key code ItemsTest names FIRE, and here it ticks the checkbox so the reply
		// shows "yes".
		Emulator.press(engine, -5);
		String reply = text(Emulator.run(engine, "document.getNodeById('g').submit()"));
		assertTrue(reply, reply.startsWith("The server got a GET with: "));
		assertTrue(reply, reply.contains("name<Content-Type: text>=ym"));
		assertTrue(reply, reply.contains("agree<Content-Type: check>=yes"));
		// The reply includes secret=42 even though nothing was typed for it, so fields the user
		// does not edit are still submitted.
		assertTrue(reply, reply.contains("secret=42"));
		// Goes back to the form page so the second form can be found by id on it.
		Emulator.run(engine, "back()");
		reply = text(Emulator.run(engine, "document.getNodeById('p').submit()"));
		assertTrue(reply, reply.startsWith("The server got a POST with: "));
		assertTrue(reply, reply.contains("comment<Content-Type: text>=A long comment is sent packed: la la la"));
		assertTrue(reply, reply.contains("ticket=43"));
		// The POST body is sent packed, so the recorded request must carry gzip in both the
		// content and accept encodings.
		String request = StubServer.last("POST /echo.xml");
		assertTrue(request, request.contains("Content-encoding: [gzip]"));
		assertTrue(request, request.contains("Accept-encoding: [gzip]"));
	}

	@Test(timeout = 30000)
	public void fetchPutsTheReplyIntoAnElement() throws Exception {
		Emulator.run(engine, "href('http://localhost:8080/form.xml')");
		// The script stores fetch()'s reply in the out element's text, so the page itself is never
		// replaced.
		AppContext.platformRequest("document.getNodeById('out').text=document.getNodeById('q').fetch()");
		String out = engine.currentPage.getBodyNode().findChild("out").text;
		assertTrue(out, out.startsWith("Hello from the server, fetch (session "));
		// The fetch request sends the form's who parameter, and the server log records it.
		assertTrue(StubServer.last("GET /fetch.txt").contains("param who = fetch"));
	}

	@Test(timeout = 30000)
	public void scriptIncludesAndImagesAreCached() throws Exception {
		// Cache keys follow the request-name format "method|url|params|...|...", here with no
		// parameters.
		String lib = "get|http://localhost:8080/lib.xml||null|null";
		String logo = "get|http://localhost:8080/logo.png||null|null";
		Emulator.run(engine, "href('http://localhost:8080/index.xml')");
		Emulator.run(engine, "href('./storage.xml')");
		// After storage.xml loads, the included script is in ResourceCache, and both the script
		// and the image are kept in the persistent store.
		assertTrue(ResourceCache.contains(lib));
		assertTrue(StringTokens.getInstance().contains(lib));
		assertTrue(StringTokens.getInstance().contains(logo));
		// The log size before revisiting is the baseline for counting new requests.
		int before = StubServer.log().size();
		Emulator.run(engine, "back()");
		Emulator.run(engine, "href('./storage.xml')");
		// Revisiting makes exactly one new request; a fresh fetch of the script or image would add
		// more.
		assertEquals(before + 1, StubServer.log().size());
		// The reference check proves that the single new request is the one for storage.xml.
		assertTrue(StubServer.last("GET /storage.xml") == StubServer.log().get(before));
	}
}
