package unnamed;

public final class RefreshCommand extends PlatformRequest {
	
	public RefreshCommand() {
		super("refresh()");
	}
	
	/**
	 * Reloads the current page when the argument list is empty. Anything else raises
	 * ScriptException.
	 */
	public final PlatformRequest evaluate(ArgStack args) throws ScriptException {
		try {
			ArgStack s = (ArgStack) args.pop();
			if (AppContext.isEmptyArgs(s)) {
				AppEngine.getInstance().reloadCurrent();
				return new NullFunction();
			}
			throw new ScriptException(args.text);
		} catch (Exception e) {
			throw new ScriptException(args.text);
		}
	}
}
