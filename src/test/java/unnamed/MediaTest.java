package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sound and camera without the MIDlet: the built-ins run through the interpreter as a page's script
 * runs them; SoundCard stands in for the sound card the test machines lack, the camera is the
 * stand-in of stubs/ (MicroEmulator has none).
 */
public class MediaTest {

	@BeforeClass
	public static void page() throws Exception {
		String page = "<page><text id='t'>x</text></page>";
		AppEngine.getInstance().currentPage = new ScriptRuntime(AppContext.getParser().parse(page.getBytes("UTF-8")));
	}

	/**
	 * An 8-bit mono WAV sound of 0.1 s at the sample rate.
	 */
	private static byte[] wav(int rate) {
		int samples = rate / 10;
		byte[] wav = new byte[44 + samples];
		String header = "RIFF....WAVEfmt ....................data....";
		for (int i = 0; i < header.length(); i++) {
			wav[i] = (byte) header.charAt(i);
		}
		int[][] fields = { { 4, 36 + samples, 4 }, { 16, 16, 4 }, { 20, 1, 2 }, { 22, 1, 2 }, { 24, rate, 4 },
				{ 28, rate, 4 }, { 32, 1, 2 }, { 34, 8, 2 }, { 40, samples, 4 } };
		for (int f = 0; f < fields.length; f++) {
			for (int b = 0; b < fields[f][2]; b++) {
				wav[fields[f][0] + b] = (byte) (fields[f][1] >> (8 * b));
			}
		}
		for (int i = 0; i < samples; i++) {
			wav[44 + i] = (byte) (128 + (i % 20 < 10 ? 40 : -40));
		}
		return wav;
	}

	private static void waitForSound(String sound) throws InterruptedException {
		for (int i = 0; i < 100 && !SoundCard.played.contains(sound); i++) {
			Thread.sleep(50);
		}
		assertTrue(SoundCard.played + " has " + sound, SoundCard.played.contains(sound));
	}

	@Test(timeout = 20000)
	public void playAudioPlaysTheSoundOfItsName() throws Exception {
		// As loadAudio leaves them: the bytes of each sound kept under its request's name.
		StringTokens.getInstance().store(new CachedFile("low.wav", false).getName(), wav(8000));
		StringTokens.getInstance().store(new CachedFile("high.wav", false).getName(), wav(11025));
		Emulator.value("loadAudio('low.wav', 'high.wav')");
		Emulator.value("playAudio('low.wav')");
		waitForSound("Clip 8000.0");
		Emulator.value("playAudio('high.wav')");
		waitForSound("Clip 11025.0");
		assertNotSame(ResourceLoader.load("low.wav"), ResourceLoader.load("high.wav"));
		assertSame(ResourceLoader.load("low.wav"), ResourceLoader.load("low.wav"));
	}

	@Test(timeout = 20000)
	public void beepPlaysATone() throws Exception {
		Emulator.value("beep(69, 100, 80)");
		waitForSound("SourceDataLine 16000.0");
	}

	@Test
	public void cameraGoesFromViewfinderToSnapshotAndBack() throws Exception {
		VideoCapture camera = AppContext.getContext().startVideoCapture(null, null, null, null, null, null);
		assertEquals(1, camera.getState());
		// The item's paint opens the viewfinder, snapShot() takes the picture, clearSnapShot()
		// asks for the viewfinder again.
		camera.showViewfinder(null, 0, 0);
		assertEquals(2, camera.getState());
		camera.takeSnapshot(null);
		assertEquals(3, camera.getState());
		byte[] png = camera.getImageBytes();
		camera.setState(1);
		camera.showViewfinder(null, 0, 0);
		assertEquals(2, camera.getState());

		// getSnapShot(): the picture as the value a form field posts.
		PlatformRequest value = AppContext.evaluate(new ArgStack("getSnapShot()"));
		assertSame(png, ((ContextValue) value).context.bytes);
	}
}
