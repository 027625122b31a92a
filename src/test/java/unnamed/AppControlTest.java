package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

/**
 * call(), platformRequest(), invoke(), pause() and exit() reach the MIDlet (MicroEmulator headless):
 * the emulator reports each URL the MIDlet hands to the device (on a thread of its own), and its
 * end.
 */
public class AppControlTest {
	private final Vector reported = new Vector();

	@Test(timeout = 20000)
	public void appControlReachesTheMidlet() throws Exception {
		AppEngine engine = Emulator.start();
		Emulator.load(engine, "control.xml", "<page><body><text>x</text></body></page>");
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				// Keeps only the last space-separated word of the message, e.g. "... tel:555"
				// gives "tel:555".
				reported.addElement(text.substring(text.lastIndexOf(' ') + 1));
			}
		});
		Logger.addAppender(new LoggerAppender() {
			public void append(LoggingEvent event) {
				if ("notifyDestroyed".equals(event.getMessage())) {
					reported.addElement(event.getMessage());
				}
			}
		});
		run("call('555')");
		run("platformRequest('example.com/a')");
		run("platformRequest('https://example.com/b')");
		run("invoke('SMS', '556')");
		run("pause()");
		// Four URLs are expected; the loop polls because they arrive on another thread, and the
		// test timeout bounds it.
		while (reported.size() < 4) {
			Thread.sleep(50);
		}
		assertTrue(reported.contains("tel:555"));
		assertTrue(reported.contains("http://example.com/a"));
		assertTrue(reported.contains("https://example.com/b"));
		assertTrue(reported.contains("sms:556"));
		run("exit()");
		// Checked with no wait, so the notifyDestroyed log event has to arrive during execute().
		assertTrue(reported.contains("notifyDestroyed"));
	}

	private static void run(String script) {
		new AppContext(script, false).execute();
	}
}
