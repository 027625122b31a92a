package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * GPS and contacts without the MIDlet: the built-ins run through the interpreter as a page of the
 * home site runs them; the position and the contacts come from the stand-ins of stubs/ (MicroEmulator
 * has neither a location nor a PIM API).
 */
public class DeviceTest {

	@BeforeClass
	public static void page() throws Exception {
		String page = "<page><text id='t'>x</text></page>";
		AppEngine.getInstance().currentPage = new ScriptRuntime(AppContext.getParser().parse(page.getBytes("UTF-8")));
	}

	private static String run(String script) {
		return AppContext.evalString(new ArgStack(script));
	}

	@Test(timeout = 20000)
	public void gpsWritesItsFixesToThePositionSettingsUntilStopped() throws Exception {
		run("gpsStart(1)");
		while (!"52.5163".equals(run("load('pos_lat')"))) {
			Thread.sleep(50);
		}
		assertEquals("13.3777", run("load('pos_lng')"));
		assertEquals("gps", run("load('pos_type')"));
		run("gpsStop()");
		Thread.sleep(100);
		Hashtable cleared = new Hashtable();
		cleared.put("pos_time", "");
		AppContext.getSettingsStore().setSettings(cleared);
		Thread.sleep(1500);
		assertEquals("", run("load('pos_time')"));
	}

	@Test
	public void setGpsDelayKeepsTheDelayForTheNextStart() {
		run("setGpsDelay(30)");
		assertEquals("30", run("load('gps_delay')"));
	}

	@Test
	public void addressBookListsTheContacts() {
		run("book = getAddressBook()");
		assertEquals("3", run("book.length()"));
		assertEquals("Ann Archer", run("book[0][0]"));
		assertEquals("555-0101", run("book[0][1]"));
		assertEquals("+1 555 0103", run("book[2][1]"));
	}
}
