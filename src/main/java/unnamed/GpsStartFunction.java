/*
 * Starts the context's GPS at a frequency parsed from the argument as a decimal integer; a
 * non-numeric argument or any failure becomes a ScriptException.
 */
package unnamed;

public final class GpsStartFunction extends CleanCommand {
	public final PlatformRequest doClean(
		final ArgStack routine
	) throws ScriptException {
		
		try {
			final int freq = Integer.parseInt(AppContext.evalString(routine));
			AppContext
				.getContext()
				.getGps()
				.start(freq);

		} catch (final Exception ex) {
			throw new ScriptException(routine.text);
		}

		return new NullFunction();
	}

	public GpsStartFunction() {
		super("gpsStart()");
	}
}
