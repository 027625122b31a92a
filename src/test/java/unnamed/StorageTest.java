/*
 * Shares one engine, started before all tests, and clears both stores' static singletons by
 * reflection to imitate a new run. Every restart first waits until the cache has no pending
 * writes. Scripts run through AppContext.platformRequest, and the host of the shown page, set by
 * building an HttpGetRequest, decides which settings a script may touch.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The record-store parts in the MIDlet (MicroEmulator headless, record store in memory): the
 * persistent cache with its queued writes, save()/load()/delete() in the settings store with the
 * ProtectedSettings rule, clean(), and values kept over a restart (a store opened anew from its
 * records).
 */
public class StorageTest {
	private static AppEngine engine;

	@BeforeClass
	public static void start() throws Exception {
		engine = Emulator.start();
	}

	/** Drops the stores' singletons, as a new run of the MIDlet would, once the writes are done. */
	private static void restart() throws Exception {
		// Without this wait, a store opened anew could miss writes still queued.
		waitForWrites();
		for (Field field : new Field[] { StringTokens.class.getDeclaredField("cacheStore"),
				AppContext.class.getDeclaredField("settingsStore") }) {
			field.setAccessible(true);
			// The fields are static, so the instance argument is null.
			field.set(null, null);
		}
	}

	private static void waitForWrites() throws Exception {
		while (StringTokens.getInstance().hasPending()) {
			Thread.sleep(20);
		}
	}

	/** Makes the given URL's host the one the shown page came from. */
	private static void pageFrom(String url) {
		// Built only for its effect on the page host.
		new HttpGetRequest(url, null, true, false, false);
	}

	@Test(timeout = 20000)
	public void theCacheKeepsEntriesOverARestartAndClears() throws Exception {
		StringTokens store = StringTokens.getInstance();
		store.store("a", new byte[] { 1, 2 });
		store.store("b", new byte[] { 3 });
		// A second store under "a" replaces the first value, so load gives {4}.
		store.store("a", new byte[] { 4 });
		store.remove("b");
		assertArrayEquals(new byte[] { 4 }, store.load("a"));
		assertFalse(store.contains("b"));
		restart();
		store = StringTokens.getInstance();
		assertArrayEquals(new byte[] { 4 }, store.load("a"));
		assertFalse(store.contains("b"));
		store.clear();
		assertFalse(store.contains("a"));
		restart();
		assertFalse(StringTokens.getInstance().contains("a"));
	}

	@Test(timeout = 20000)
	public void saveLoadDeleteKeepValuesOverARestart() throws Exception {
		pageFrom("http://localhost:8080/index.xml");
		// One save call stores two name/value pairs.
		AppContext.platformRequest("save('color','blue','pin','1234')");
		restart();
		assertEquals("blue", Emulator.value("load('color')"));
		assertEquals("1234", AppContext.getSettingsStore().getSetting("pin"));
		AppContext.platformRequest("delete('color')");
		restart();
		assertNull(AppContext.getSettingsStore().getSetting("color"));
		// delete removes only the named key; the gps_delay setting keeps 120.
		assertEquals("120", AppContext.getSettingsStore().getSetting("gps_delay"));
	}

	@Test(timeout = 20000)
	public void aPageOfAnotherHostMaySaveOnlyProtectedFields() throws Exception {
		pageFrom("http://127.0.0.1:8080/other.xml");
		try {
			AppContext.platformRequest("save('pin','9999')");
			AppContext.platformRequest("save('shade','red')");
			assertEquals("9999", AppContext.getSettingsStore().getSetting("pin"));
			try {
				AppContext.getSettingsStore().getSetting("shade");
				// Reached only if no SecurityException was thrown.
				assertTrue("read a protected field", false);
			} catch (SecurityException expected) {
			}
			StringTokens.getInstance().store("kept", new byte[] { 1 });
			// clean() from the other host leaves the cache untouched.
			AppContext.platformRequest("clean()");
			assertTrue(StringTokens.getInstance().contains("kept"));
		} finally {
			// Restores the localhost host so the check below and later tests see the usual rule.
			pageFrom("http://localhost:8080/index.xml");
		}
		assertNull(AppContext.getSettingsStore().getSetting("shade"));
	}

	@Test(timeout = 20000)
	public void cleanEmptiesTheCacheAndExitWaitsForTheWrites() throws Exception {
		pageFrom("http://localhost:8080/index.xml");
		StringTokens store = StringTokens.getInstance();
		store.store("x", new byte[] { 1 });
		AppContext.platformRequest("clean()");
		assertFalse(store.contains("x"));
		store.store("y", new byte[] { 2 });
		// With a message the clean finishes later, so the loop waits for it.
		AppContext.platformRequest("clean('Cleaning the cache')");
		while (store.contains("y")) {
			Thread.sleep(20);
		}
		for (int i = 0; i < 200; i++) {
			store.store("z" + i, new byte[1000]);
		}
		// destroyApp returns only once all 200 queued writes are done, as the next line checks.
		engine.midlet.destroyApp(true);
		assertFalse(store.hasPending());
		restart();
		assertTrue(StringTokens.getInstance().contains("z199"));
	}
}
