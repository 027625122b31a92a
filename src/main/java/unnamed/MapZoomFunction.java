package unnamed;

public final class MapZoomFunction extends ZoomLevelFunction {
	public final PlatformRequest evaluate(
		final ArgStack routine
	) throws ScriptException {
		try {
			final ArgStack args = (ArgStack)routine.pop();

			// Only an empty argument list toggles the map's zoom bar; any argument or failure becomes
			// a ScriptException.
			if (AppContext.isEmptyArgs(args)) {
				findMapItem().previous();
				return new NullFunction();
			} else {
				throw new ScriptException(routine.text);
			}
		} catch (final Exception ex) {
			throw new ScriptException(routine.text);
		}
	}

	public MapZoomFunction() {
		super("mapZoom()");
	}
}
