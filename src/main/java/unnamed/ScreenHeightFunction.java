/*
 * Script function screenHeight() that returns the display's screen height; any arguments raise a
 * ScriptException.
 */
package unnamed;

public final class ScreenHeightFunction extends PlatformRequest {
	public ScreenHeightFunction() {
		super("screenHeight()");
	}

	public final PlatformRequest evaluate(ArgStack stack) throws ScriptException {
		try {
			ArgStack data = (ArgStack) stack.pop();
			if (AppContext.isEmptyArgs(data)) {
				AppEngine engine = AppEngine.getInstance();
				int height = engine.getDisplay().getScreenHeight();
				// The result goes through IntValue.evaluate, so a following operator continues the
				// expression, as in screenHeight() - 20.
				return new IntValue(height).evaluate(stack);
			} 
			throw new ScriptException(stack.text);
		}catch(Exception e) {
			throw new ScriptException(stack.text);
		}
	}
}
