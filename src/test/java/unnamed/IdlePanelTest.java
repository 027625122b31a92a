/*
 * Loads a page with an idle panel of interval 300 and samples one painted pixel near the left edge
 * at mid-height to tell the page (white) from the panel (black).
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * A page's idle panel covers the screen after its interval without a key, and a key takes it
 * away.
 */
public class IdlePanelTest {

	/**
	 * Paints the whole screen into an off-screen image, reads the pixel at x = 2 and half the
	 * screen height, and drops the alpha byte.
	 */
	private static int centre(DisplayScreen screen) {
		Image image = Image.createImage(screen.getScreenWidth(), screen.getScreenHeight());
		screen.paint(new Painter(image.getGraphics()));
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, 2, screen.getScreenHeight() / 2, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test(timeout = 30000)
	public void idlePanelShowsAfterItsIntervalUntilAKey() throws Exception {
		AppEngine engine = Emulator.start();
		Emulator.load(engine, "idle.xml", "<page><body><text>Page</text><idle interval='300'><text>Idle</text></idle></body></page>");
		DisplayScreen screen = engine.getDisplay();
		// The key press also waits for layout, so the idle timer starts from a known key.
		Emulator.press(engine, -2);
		assertEquals(0xFFFFFF, centre(screen));
		// 700 ms is more than twice the 300 interval, so the panel must be showing by then.
		Thread.sleep(700);
		assertEquals(0x000000, centre(screen));
		Emulator.press(engine, -2);
		assertEquals(0xFFFFFF, centre(screen));
	}
}
