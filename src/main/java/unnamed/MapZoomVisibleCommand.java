package unnamed;

public final class MapZoomVisibleCommand extends ZoomLevelFunction {
	
	public MapZoomVisibleCommand() {
		super("mapZoomVisible()");
	}
	
	/**
	 * Returns whether the map's zoom bar shows. Any failure, including a missing item, surfaces as
	 * ScriptException.
	 */
	public final PlatformRequest evaluate(ArgStack args) throws ScriptException {
		try {
			ArgStack s = (ArgStack) args.pop();
			if (AppContext.isEmptyArgs(s)) {
				ExpandableItem item = findMapItem();
				return new BooleanValue(item.isDifferentFromSelected());
			}
			throw new ScriptException(args.text);
		} catch (Exception e) {
			throw new ScriptException(args.text);
		}
	}
}
