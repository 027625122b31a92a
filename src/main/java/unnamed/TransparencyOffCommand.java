package unnamed;

public final class TransparencyOffCommand extends PlatformRequest {
	
	public TransparencyOffCommand() {
		super("transparencyOff()");
	}
	
	/**
	 * When the argument list is empty, this clears the display backdrop and returns a null
	 * result.
	 */
	public final PlatformRequest evaluate(ArgStack args) throws ScriptException {
		try {
			ArgStack s = (ArgStack) args.pop();
			if (AppContext.isEmptyArgs(s)) {
				AppEngine.getInstance().getDisplay().clearBackdrop();
				return new NullFunction();
			}
			throw new ScriptException(args.text);
		} catch (Exception e) {
			throw new ScriptException(args.text);
		}
	}
}
