/*
 * Registers one mixer, built like every line it hands out by device() as a dynamic proxy whose
 * handler answers each call by its method name. A line remembers the format given to its open and
 * adds an entry to played when started. Every other call returns the zero, false, empty array or
 * null of its return type, so callers unboxing a result do not fail.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Test stand-in for a sound card (the test machines have none), registered for Java Sound in
 * src/test/resources/META-INF/services: one mixer whose clips and lines take any sound and note in
 * played what they were given ("Clip 8000.0" when a clip of an 8 kHz sound starts, "SourceDataLine
 * 16000.0" when a tone line starts).
 */
public final class SoundCard extends MixerProvider {
	/**
	 * Static and synchronized, so entries from all proxies and threads collect in one list, which
	 * is never emptied here.
	 */
	public static final Vector played = new Vector();

	/**
	 * Anonymous subclass, since the Mixer.Info constructor is protected.
	 */
	private static final Mixer.Info INFO = new Mixer.Info("test sound card", "tests", "notes what it plays", "1") {
	};

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	/**
	 * The requested info is ignored, and each call makes a new mixer proxy.
	 */
	public Mixer getMixer(Mixer.Info info) {
		return (Mixer) device(Mixer.class);
	}

	private static Object device(final Class type) {
		// One-element array so the anonymous handler can write it. Each proxy has its own slot, so
		// a format opened on one line is seen only by that line.
		final AudioFormat[] format = new AudioFormat[1];
		return Proxy.newProxyInstance(SoundCard.class.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object self, Method method, Object[] args) {
				String name = method.getName();
				// Set only when the first argument is a Line.Info; getLine(new
				// Line.Info(Clip.class)) gives Clip.class.
				Class line = args != null && args[0] instanceof Line.Info ? ((Line.Info) args[0]).getLineClass() : null;
				if (name.equals("isLineSupported")) {
					return Boolean.valueOf(line == Clip.class || line == SourceDataLine.class);
				} else if (name.equals("getLine")) {
					// A new proxy of the asked line class, so each line gets its own format slot.
					return device(line);
				} else if (name.equals("getMaxLines")) {
					return Integer.valueOf(AudioSystem.NOT_SPECIFIED);
				} else if (name.equals("getMixerInfo")) {
					return INFO;
				} else if (name.equals("getLineInfo")) {
					return new Line.Info(type);
				} else if (name.equals("open") && args != null) {
					// Clip.open(stream) takes the stream's format. SourceDataLine.open(format,
					// ...) passes the format as its first argument. A call with no arguments
					// leaves the slot as it was.
					format[0] = args[0] instanceof AudioInputStream ? ((AudioInputStream) args[0]).getFormat()
							: (AudioFormat) args[0];
				} else if (name.equals("getFormat")) {
					return format[0];
				} else if (name.equals("start")) {
					// Entry is the interface's simple name plus the float sample rate, so open
					// must run on the same line before start.
					played.addElement(type.getSimpleName() + " " + format[0].getSampleRate());
				} else if (name.equals("write")) {
					// write(bytes, offset, length) returns the length, reporting every byte as
					// written so a writing loop ends.
					return args[2];
				} else if (name.equals("equals")) {
					// Proxies also route Object methods here; identity keeps each line distinct in
					// collections.
					return Boolean.valueOf(self == args[0]);
				} else if (name.equals("hashCode")) {
					return Integer.valueOf(System.identityHashCode(self));
				} else if (name.equals("toString")) {
					return "test " + type.getSimpleName();
				}
				// Primitive results need a boxed value: returning null for them would make the
				// proxy throw NullPointerException.
				Class result = method.getReturnType();
				if (result == boolean.class) {
					return Boolean.FALSE;
				} else if (result == int.class) {
					return Integer.valueOf(0);
				} else if (result == long.class) {
					return Long.valueOf(0);
				} else if (result == float.class) {
					return Float.valueOf(0);
				} else if (result.isArray()) {
					return java.lang.reflect.Array.newInstance(result.getComponentType(), 0);
				}
				return null;
			}
		});
	}
}
