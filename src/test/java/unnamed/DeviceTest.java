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

	@Test(timeout = 20000)
	public void gpsWritesItsFixesToThePositionSettingsUntilStopped() throws Exception {
		Emulator.value("gpsStart(1)");
		while (!"52.5163".equals(Emulator.value("load('pos_lat')"))) {
			Thread.sleep(50);
		}
		assertEquals("13.3777", Emulator.value("load('pos_lng')"));
		assertEquals("gps", Emulator.value("load('pos_type')"));
		Emulator.value("gpsStop()");
		Thread.sleep(100);
		Hashtable cleared = new Hashtable();
		cleared.put("pos_time", "");
		AppContext.getSettingsStore().setSettings(cleared);
		Thread.sleep(1500);
		assertEquals("", Emulator.value("load('pos_time')"));
	}

	@Test
	public void setGpsDelayKeepsTheDelayForTheNextStart() {
		Emulator.value("setGpsDelay(30)");
		assertEquals("30", Emulator.value("load('gps_delay')"));
	}

	@Test
	public void addressBookListsTheContacts() {
		Emulator.value("book = getAddressBook()");
		assertEquals("3", Emulator.value("book.length()"));
		assertEquals("Ann Archer", Emulator.value("book[0][0]"));
		assertEquals("555-0101", Emulator.value("book[0][1]"));
		assertEquals("+1 555 0103", Emulator.value("book[2][1]"));
	}
}
