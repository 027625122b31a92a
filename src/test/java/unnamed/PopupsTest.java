/*
 * Loads one page whose body left action adds a key trigger, then calls the popup, alert and
 * transparency built-ins by script and checks the painted screen. All tests share that page,
 * loaded once. What is shown is judged by comparing a painted pixel before and after each call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The built-ins for popups, alerts, overlays and key triggers, called from a page's script with
 * the MIDlet running; what they show is read back from the screen as painted.
 */
public class PopupsTest {
	private static AppEngine engine;

	@BeforeClass
	public static void start() throws Exception {
		engine = Emulator.start();
		// The body's left action registers key 5 to run hit() and then sets ready, so the tests
		// can wait for it.
		Emulator.load(engine, "popups.xml", "<page><body left=\"addTrigger('5', hit()); ready='yes'\"><row><text id='out'>start</text></row></body>"
				+ "<pop><text>The popup</text></pop><script>function hit(){document.out.text = 'hit';}</script></page>");
		// Waits up to 400 × 50 ms = 20 s for the left action to run.
		for (int i = 0; !"yes".equals(Emulator.value("ready")); i++) {
			assertTrue("the page's left action runs", i < 400);
			Thread.sleep(50);
		}
	}

	/**
	 * The colour painted at a point of the current screen.
	 */
	private static int pixel(int x, int y) {
		DisplayScreen screen = engine.getDisplay();
		Image image = Image.createImage(screen.getScreenWidth(), screen.getScreenHeight());
		// Paints the whole screen into an image, so overlays and dialogs are included.
		screen.paint(new Painter(image.getGraphics()));
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test(timeout = 30000)
	public void showPopupShowsItAndHidePopupHidesIt() throws Exception {
		AppContext.platformRequest("showPopup(); shown = isPopupVisible()");
		assertEquals("true", Emulator.value("shown"));
		assertTrue(engine.getDisplay().isDialogShown());
		AppContext.platformRequest("hidePopup(); shown = isPopupVisible()");
		assertEquals("false", Emulator.value("shown"));
	}

	@Test(timeout = 30000)
	public void alertShowsTheMessageUntilAKeyIsPressed() throws Exception {
		// The centre pixel is taken before the alert, and it must come back once a key dismisses
		// the alert.
		int blank = pixel(engine.getDisplay().getScreenWidth() / 2, engine.getDisplay().getScreenHeight() / 2);
		AppContext.platformRequest("alert('hi')");
		int shown = pixel(engine.getDisplay().getScreenWidth() / 2, engine.getDisplay().getScreenHeight() / 2);
		assertTrue(blank != shown);
		Emulator.press(engine, -2);
		assertEquals(blank, pixel(engine.getDisplay().getScreenWidth() / 2, engine.getDisplay().getScreenHeight() / 2));
	}

	@Test(timeout = 30000)
	public void transparencyTintsThePageUntilItIsTurnedOff() throws Exception {
		int blank = pixel(5, 100);
		// The ARGB colour tints red, so the sampled pixel's red channel must exceed its green.
		AppContext.platformRequest("transparencyOn(0x80FF0000)");
		int tinted = pixel(5, 100);
		assertTrue(((tinted >> 16) & 0xFF) > ((tinted >> 8) & 0xFF));
		AppContext.platformRequest("transparencyOff()");
		assertEquals(blank, pixel(5, 100));
	}

	@Test(timeout = 30000)
	public void aKeyTriggerRunsItsScript() throws Exception {
		// Pressing 5 runs the trigger's hit(), which changes the out element's text; no dialog
		// opens.
		Emulator.press(engine, '5');
		assertEquals("hit", engine.currentPage.findElementById("out").text);
		assertFalse(engine.getDisplay().isDialogShown());
	}
}
