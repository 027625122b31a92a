/*
 * Loads one page holding every kind of element into the running MIDlet, then checks the control
 * class each element gets and how key codes sent to the canvas change focus, text, choices, gauge
 * level and scroll offset. Each test reloads the page through load(), so state left by an earlier
 * test is replaced. Focus is set directly with selectItem where a test is about one item rather
 * than about moving between items.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A page's elements become items on the screen, and the device's keys work on them (MIDlet running
 * in MicroEmulator, keys pressed on its canvas).
 */
public class ItemsTest {
	/**
	 * Negative key codes are the canvas codes for the device's arrow, fire, soft and clear keys;
	 * positive codes are the typed chars.
	 */
	private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, CLEAR = -8;

	/**
	 * The seven numbered text lines make the page taller than the screen, which is what the
	 * scrolling test needs.
	 */
	private static final String PAGE = "<page><body>"
			+ "<text id='t'>Some text that is long enough to wrap over more than one line of the screen.</text>"
			+ "<button id='b' onclick=\"pressed='yes'\">Press</button>"
			+ "<input type='text' id='name' value='ab'/>"
			+ "<input type='radio' id='color'><option>Red</option><option>Green</option></input>"
			+ "<input type='choice' id='size'><option>Small</option><option>Large</option></input>"
			+ "<input type='check' id='agree'>I agree</input><input type='textarea' id='notes' rows='2' value='x'/>"
			+ "<list id='l'><item>One</item><item>Two<item>Two A</item></item></list>"
			+ "<gauge id='g' level='30' max='100' step='10'/><hr/><spacer/>"
			+ "<text>1</text><text>2</text><text>3</text><text>4</text><text>5</text><text>6</text><text>7</text>"
			+ "<bar><softkey id='left' onclick='showPopup()'>Pop</softkey><softkey id='right'>Back</softkey></bar>"
			+ "</body><pop><text>Popup</text></pop></page>";

	private static AppEngine engine;

	@BeforeClass
	public static void start() throws Exception {
		engine = Emulator.start();
	}

	/**
	 * Each element's control is reached by its id and cast to the common base class.
	 */
	private static SliderBase item(String id) {
		return (SliderBase) engine.currentPage.findElementById(id).control;
	}

	/**
	 * Returns only after the new page is current and laid out, so assertions do not see the
	 * previous page.
	 */
	private static DisplayScreen load() throws Exception {
		Emulator.load(engine, "items.xml", PAGE);
		Emulator.settle(engine);
		return engine.getDisplay();
	}

	@Test(timeout = 30000)
	public void everyElementIsAnItemAndFocusMovesToTheButtonWhereFireRunsItsScript() throws Exception {
		DisplayScreen screen = load();
		assertTrue(item("t") instanceof TextWrapper);
		assertTrue(item("name") instanceof TextInput2);
		assertTrue(item("color") instanceof ChoiceGroup2);
		assertTrue(item("size") instanceof DropDown);
		assertTrue(item("l") instanceof CompositeLayout);
		assertTrue(item("g") instanceof GaugeItem);
		assertTrue(((TextWrapper) item("t")).getLineCount() > 1);
		// DOWN from the first item skips the non-focusable text and lands on the button.
		Emulator.press(engine, DOWN);
		assertSame(item("b"), screen.focusControl.selected);
		Emulator.press(engine, FIRE);
		// FIRE runs the button's onclick script, which sets the global pressed.
		assertEquals("yes", Emulator.value("pressed"));
	}

	@Test(timeout = 30000)
	public void keysTypeIntoTheTextField() throws Exception {
		DisplayScreen screen = load();
		screen.selectItem(item("name"));
		// The text is selected when the field takes the focus: the first key replaces it.
		Emulator.press(engine, '2', '2');
		// Waits past the multi-tap timeout: two presses of 2 give b, then 3 gives d, so the text
		// becomes "bd".
		Thread.sleep(1300);
		Emulator.press(engine, '3');
		Thread.sleep(1300);
		// The typed text is written back to the element's attribute 84, not only kept in the
		// control.
		assertEquals("bd", engine.currentPage.findElementById("name").getAttribute(84).value);
	}

	@Test(timeout = 30000)
	public void aMoveOrADeleteEndsThePendingMultiTapChar() throws Exception {
		DisplayScreen screen = load();
		TextInput2 field = (TextInput2) item("name");
		screen.selectItem(field);
		// There is no wait between keys here, so only the LEFT, RIGHT and CLEAR presses can commit
		// the pending char; the assertions would fail if they waited for the timeout instead.
		Emulator.press(engine, LEFT, LEFT, '3', CLEAR, CLEAR);
		assertEquals("b", field.getText());
		Emulator.press(engine, '3', RIGHT, '4');
		assertEquals("dgb", field.getText());
		Emulator.press(engine, '#', '5');
		assertEquals("dg jb", field.getText());
		Emulator.press(engine, LEFT, '6');
		assertEquals("dgm jb", field.getText());
	}

	@Test(timeout = 30000)
	public void theAreaPaintsItsBlockCursorBeforeItWrapsTheNewChar() throws Exception {
		DisplayScreen screen = load();
		// The test has no assertion: it passes as long as painting right after a key does not
		// throw.
		TextAreaItem area = (TextAreaItem) item("notes");
		screen.selectItem(area);
		// A key puts its char in the text first and wraps the lines after: paint may come between.
		area.textInput.handleKey('2');
		area.paintIfVisible(new Painter(javax.microedition.lcdui.Image.createImage(176, 220).getGraphics()), 0, 0, 1000, 0);
	}

	@Test(timeout = 30000)
	public void fireInARadioGroupMovesTheChoiceAndTheDropDownPicks() throws Exception {
		DisplayScreen screen = load();
		screen.selectItem(item("color"));
		ChoiceGroup2 radio = (ChoiceGroup2) item("color");
		// DOWN moves within the radio group and FIRE picks Green, which unselects Red.
		Emulator.press(engine, DOWN, FIRE);
		assertTrue(radio.isIndexSelected(1));
		assertFalse(radio.isIndexSelected(0));
		screen.selectItem(item("size"));
		DropDown drop = (DropDown) item("size");
		// The first FIRE opens the drop-down, DOWN moves to Large and the second FIRE picks it.
		Emulator.press(engine, FIRE, DOWN, FIRE);
		assertEquals("Large", ((DropItem) drop.getSelectedItem()).text);
	}

	@Test(timeout = 30000)
	public void fireTicksTheCheckboxKeysEditTheAreaTheListOpensAndTheGaugeSteps() throws Exception {
		DisplayScreen screen = load();
		screen.selectItem(item("agree"));
		Emulator.press(engine, FIRE);
		assertTrue(((ChoiceGroup2) item("agree")).isIndexSelected(0));
		screen.selectItem(item("notes"));
		// RIGHT moves past the x, then 2 adds a; the wait commits it, giving "xa".
		Emulator.press(engine, RIGHT, '2');
		Thread.sleep(1300);
		assertEquals("xa", ((TextAreaItem) item("notes")).getText());
		screen.selectItem(item("l"));
		// DOWN inside the list selects the item that has a nested item, and that item becomes
		// active.
		Emulator.press(engine, DOWN);
		CompositeLayout list = (CompositeLayout) item("l");
		assertTrue(list.getSelectedItem() instanceof ContainerItem);
		assertTrue(list.getSelectedItem().isActive());
		screen.selectItem(item("g"));
		// One RIGHT adds the gauge's step of 10 to level 30, and the new level is written to the
		// element.
		Emulator.press(engine, RIGHT);
		assertEquals("40", engine.currentPage.findElementById("g").getAttribute(88).value);
	}

	@Test(timeout = 30000)
	public void aLongPageScrollsAndTheSoftKeyShowsThePopup() throws Exception {
		DisplayScreen screen = load();
		// 14 DOWN presses go past the screen's end, so the focus view scrolls and its offset turns
		// negative.
		for (int i = 0; i < 14; i++) {
			Emulator.press(engine, DOWN);
		}
		assertTrue(screen.focusControl.offset < 0);
		// 30 UP presses are more than enough to return to the top, where the offset is 0 again.
		for (int i = 0; i < 30; i++) {
			Emulator.press(engine, UP);
		}
		assertEquals(0, screen.focusControl.offset);
		// The left soft key's onclick calls showPopup().
		Emulator.press(engine, LEFT_SOFT);
		assertTrue(screen.isDialogShown());
	}

	@Test(timeout = 30000)
	public void aRadioGroupBesideTextDrawsItsPictureAtItsOwnX() throws Exception {
		Emulator.load(engine, "row.xml", "<page><body><row><text>Pick</text>"
				+ "<input type='radio' id='r'><option>Oak</option></input></row></body></page>");
		Emulator.settle(engine);
		final int[] drawn = new int[2];
		SliderBase radio = item("r");
		// The painter records the x of the last fillRect and of the last drawImage, so the test
		// sees where the radio draws its box and its picture.
		radio.paintIfVisible(new Painter(javax.microedition.lcdui.Image.createImage(176, 220).getGraphics()) {
			public void fillRect(int x, int y, int width, int height) {
				drawn[0] = x;
			}

			public void drawImage(Bitmap image, int x, int y) {
				drawn[1] = x;
			}
		}, 0, 0, 1000, 0);
		// A positive x shows the radio is placed after the text in the row rather than at the left
		// edge, and its picture sits 2 px to the right of the box.
		assertTrue(drawn[0] > 0);
		assertEquals(drawn[0] + 2, drawn[1]);
	}

	@Test(timeout = 30000)
	public void wrappedTextIsAsWideAsItsWidestLine() throws Exception {
		// &br; splits text a into two lines; its width must equal that of "wide" alone, its widest
		// line.
		Emulator.load(engine, "wide.xml", "<page><body><text id='a'>a&br;wide</text><text id='w'>wide</text></body></page>");
		Emulator.settle(engine);
		assertEquals(item("w").getUsedWidth(), item("a").getUsedWidth());
	}
}
