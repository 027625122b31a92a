package unnamed;

/**
 * Return type: null
 * Usage: gpsStop()
 * Stops the GPS fixes that gpsStart() or the start-up interval began; the pos_* settings keep the
 * last fix. Like gpsStart(), only pages of the home site may call it.
 */
public final class GpsStopFunction extends CleanCommand {
	public GpsStopFunction() {
		super("gpsStop()");
	}

	public final PlatformRequest doClean(ArgStack stack) throws ScriptException {
		if (!AppContext.isEmptyArgs((ArgStack) stack.pop())) {
			throw new ScriptException(stack.text);
		}
		AppContext.getContext().getGps().stop();
		return new NullFunction();
	}
}
