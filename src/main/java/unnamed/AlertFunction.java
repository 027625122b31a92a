/*
 * Shows the argument, evaluated to a string, through the engine's display and returns a
 * NullFunction; any failure is printed and rethrown as a ScriptException carrying the routine's
 * text.
 */
package unnamed;

public final class AlertFunction extends PlatformRequest {
	public final PlatformRequest evaluate(
		final ArgStack routine) throws ScriptException {
		
		try {
			final String message = AppContext.evalString(routine);
			AppEngine.getInstance().getDisplay().showMessage(message);
			
			return new NullFunction();
		} catch (final Exception ex) {
			ex.printStackTrace();
			throw new ScriptException(routine.text);
		}
	}

	public AlertFunction() {
		super("alert()");
	}
}
