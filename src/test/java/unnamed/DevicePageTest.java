/*
 * Drives one emulated MIDlet, started once for the class, through page scripts and key presses. It
 * checks the device information built-ins, the GPS position filled at start-up and the map's zoom
 * bar. Each test loads its own page into the shared engine, and Emulator.value returns each result
 * as a string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Device information, the GPS start-up interval and the map item with the MIDlet
 * running in MicroEmulator (headless); built-ins run as the page's scripts run them.
 */
public class DevicePageTest {
	private static AppEngine engine;

	@BeforeClass
	public static void start() throws Exception {
		engine = Emulator.start();
	}

	/**
	 * Maps a game action to the key mapper's key code and presses it on the canvas. The sleep
	 * gives the MIDlet time to react before the next check.
	 */
	private static void key(int action) throws InterruptedException {
		((MainCanvas) engine.getDisplay().display).keyPressed(AppContext.getContext().getKeyMapper().getKeyCode(action));
		Thread.sleep(100);
	}

	@Test(timeout = 20000)
	public void startUpIntervalFillsThePosition() throws Exception {
		// debug is "false" in the settings, so the start-up ran the GPS at the gps_delay interval.
		while (!"52.5163".equals(AppContext.getSettingsStore().getSetting("pos_lat"))) {
			Thread.sleep(50);
		}
		// The start-up interval is read back from the settings as the string "120".
		assertEquals("120", AppContext.getSettingsStore().getSetting("gps_delay"));
	}

	@Test(timeout = 20000)
	public void deviceInformationMatchesTheScreenAndSettings() throws Exception {
		Emulator.load(engine, "device.xml", "<page><body><text id='out'>x</text></body></page>");
		MainCanvas canvas = (MainCanvas) engine.getDisplay().display;
		assertEquals(String.valueOf(canvas.getWidth()), Emulator.value("screenWidth()"));
		assertEquals(String.valueOf(canvas.getHeight()), Emulator.value("screenHeight()"));
		// The built-in's result is a number that takes part in script arithmetic, e.g. a width of
		// 240 gives "220".
		assertEquals(String.valueOf(canvas.getWidth() - 20), Emulator.value("screenWidth() - 20"));
		assertEquals("false", Emulator.value("isLandscape()"));
		assertEquals(AppContext.getString("device"), Emulator.value("deviceDescription()"));
		assertEquals(AppContext.getString("carrier"), Emulator.value("carrier()"));
		assertEquals(TimeZone.getDefault().getID(), Emulator.value("timeZone()"));
		assertEquals(System.getProperty("microedition.platform"), Emulator.value("getDeviceInfo()"));
		// A built-in called with the wrong number of arguments must fail with a ScriptException,
		// not quietly return a value.
		try {
			AppContext.evaluate(new ArgStack("screenHeight(1)"));
			fail("screenHeight(1) is a script error");
		} catch (Exception e) {
			assertTrue(e instanceof ScriptException);
		}
		// The same built-in still works after the failed call.
		assertEquals(String.valueOf(canvas.getHeight()), Emulator.value("screenHeight()"));
	}

	@Test(timeout = 20000)
	public void mapZoomBarFollowsTheKeys() throws Exception {
		Emulator.load(engine, "map.xml", "<page><script>z = -1; function getNewMap(src, fmt, zoom) { z = zoom; }</script>"
				+ "<body><map id='m' src='default.png' format='png' zoom='0'/></body></page>");
		assertEquals("false", Emulator.value("mapZoomVisible()"));
		Emulator.value("mapZoom()");
		assertEquals("true", Emulator.value("mapZoomVisible()"));
		assertEquals("0", Emulator.value("mapZoomLevel()"));
		// Presses action 4 until the level leaves 0, at most five times; the level must then be
		// exactly 1.
		for (int i = 0; i < 5 && Emulator.value("mapZoomLevel()").equals("0"); i++) {
			key(4);
		}
		assertEquals("1", Emulator.value("mapZoomLevel()"));
		// After action 5, the page's getNewMap must have received zoom 1, which it stores in z.
		key(5);
		assertEquals("1", Emulator.value("z"));
		// A second mapZoom() toggles the bar off again.
		Emulator.value("mapZoom()");
		assertEquals("false", Emulator.value("mapZoomVisible()"));
	}
}
