/*
 * screenWidth() gives the display width as an integer; any argument makes it fail.
 */
package unnamed;

public final class ScreenWidthFunction extends PlatformRequest {
	public ScreenWidthFunction() {
		super("screenWidth()");
	}

	public final PlatformRequest evaluate(ArgStack stack) throws ScriptException {
		try {
			ArgStack data = (ArgStack) stack.pop();
			if (AppContext.isEmptyArgs(data)) {
				AppEngine engine = AppEngine.getInstance();
				int width = engine.getDisplay().getScreenWidth();
				// As with screenHeight(), a following operator applies, as in screenWidth() / 2.
				return new IntValue(width).evaluate(stack);
			}
			throw new ScriptException(stack.text);
		} catch (Exception e) {
			// Any failure, including the one thrown above, becomes a ScriptException with the
			// call's text.
			throw new ScriptException(stack.text);
		}
	}
}
