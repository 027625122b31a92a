/*
 * Loads the page at the URL given as argument: it must evaluate to a StringValue, which becomes an
 * HttpGetRequest for the engine's loadPage; any failure gives a ScriptException.
 */
package unnamed;

public final class HrefFunction extends PlatformRequest {
	public final PlatformRequest evaluate(
		final ArgStack routine) throws ScriptException {
		
		try {
			final ArgStack args = (ArgStack)routine.pop();
			final StringValue url = (StringValue)AppContext.evaluateValue(args);

			final HttpGetRequest request =
				new HttpGetRequest(url.value, null, true, true, true);
			AppEngine.getInstance().loadPage(request);

		} catch (final Exception ex) {
			throw new ScriptException(routine.text);
		}
		return new NullFunction();
	}

	public HrefFunction() {
		super("href()");
	}
}
