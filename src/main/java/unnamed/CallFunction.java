/*
 * Dials the number given as argument through the current context, starts a DialThread with the
 * resulting entry code and returns a NullFunction without waiting.
 */
package unnamed;

public final class CallFunction extends PlatformRequest {
	public final PlatformRequest evaluate(
		final ArgStack routine
	) throws ScriptException {
		try {

			final ArgStack args = (ArgStack)routine.pop();
			if (AppContext.isEmptyArgs(args)) {
				throw new ScriptException(routine.text);
			}

			final String number = AppContext.evalString(args);
			final AppContext page = AppContext.getContext();

			// A null or empty number, or a dial that throws, gives entry code 0 instead of failing
			// the script.
			int entryCode = 0;
			try {
				entryCode = number == null || number.equals("")
					? 0
					: page.dial(number);
			} catch (final Exception ex) {
				entryCode = 0;
			}

			new DialThread(this, entryCode, number).start();

		} catch (final Exception ex) {
			throw new ScriptException(routine.text);
		}

		return new NullFunction();
	}

	public CallFunction() {
		super("call()");
	}
}
