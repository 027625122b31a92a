package unnamed;

/**
 * select(): presses select, on the popup when it shows, otherwise on the focused item.
 */
public final class SelectFunction extends PlatformRequest {
	public SelectFunction() {
		super("select()");
	}

	public final PlatformRequest evaluate(ArgStack stack) throws ScriptException {
		try {
			ArgStack data = (ArgStack) stack.pop();
			if (AppContext.isEmptyArgs(data)) {
				AppEngine.getInstance().getDisplay().activateCurrent();
				return new NullFunction();
			}
			throw new ScriptException(stack.text);
		} catch (Exception e) {
			throw new ScriptException(stack.text);
		}
	}
}
