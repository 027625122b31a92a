/*
 * Script object for the document: after a dot it resolves a name against the runtime's page. The
 * fixed names body, pop and url come first, then any element whose id equals the name, and only
 * then the built-in calls getNodeById(), redraw(), reset(), removeNodeById(), getFocus() and
 * setFocus(). Found nodes are wrapped in a PageWrapper, which continues evaluation, and every
 * exception inside evaluate becomes a ScriptException.
 */
package unnamed;

public final class DocumentObject extends ExpressionFunction {
	/**
	 * Runtime whose page is searched for body, pop, element ids and getNodeById().
	 */
	private ScriptRuntime runtime;

	private final AppContext findNodeById(final ArgStack args) {
		// Pops the next argument list and evaluates it; a non-string argument fails this cast,
		// which evaluate turns into a ScriptException.
		final StringValue id = (StringValue)AppContext.evaluateValue(
			(ArgStack)args.pop());

		return runtime.findElementById(id.value);
	}

	public DocumentObject(final ScriptRuntime scriptRuntime) {
		runtime = scriptRuntime;
	}

	public final Object getValue() {
		return toString();
	}

	public final PlatformRequest evaluate(
		final ArgStack routine
	) throws ScriptException {
		try {
			final PlatformRequest followingToken = AppContext.readToken(routine);
			// Without a following dot the document itself is the value; any other operator gives
			// NullFunction.
			if (!(followingToken instanceof CharValue)) {
				return this;
			} else if (!((CharValue)followingToken).isDotAccess()) {
				return new NullFunction();
			}

			final String funcName = (String)routine.pop();

			// "body" resolves to the page's <body> (code 11, getBodyNode) and "pop" to its <pop> (67).
			if (funcName.equals("body")) {
				return new PageWrapper(runtime.getBodyNode()).evaluate(routine);
			} else if (funcName.equals("pop")) {
				return new PageWrapper(runtime.getPopupNode()).evaluate(routine);
			} else if (funcName.equals("url")) {
				// url returns the engine's current URL directly, without evaluating any further
				// tokens.
				return new StringValue(AppEngine.getInstance().currentUrl);
			}

			// An element whose id equals the name wins over the built-in call names checked below.
			final AppContext match =  runtime.getElementById(funcName);
			final PlatformRequest elementWrapper = match != null
				? new PageWrapper(match)
				: null;

			if (elementWrapper != null) {
				return elementWrapper.evaluate(routine);
			}

			if (funcName.equals("getNodeById()")) {
				final AppContext node = findNodeById(routine);
				if (node != null) {
					return new PageWrapper(node).evaluate(routine);
				} else {
					return new NullFunction();
				}
			} else if (funcName.equals("redraw()")
				&& AppContext.isEmptyArgs((ArgStack)routine.pop())) {

				AppEngine.getInstance().getDisplay().relayoutInPlace();
			} else if (funcName.equals("reset()")
				&& AppContext.isEmptyArgs((ArgStack)routine.pop())) {

				AppEngine.getInstance().rebuildScreen();
			} else if (funcName.equals("removeNodeById()")) {
				
				final AppContext node = findNodeById(routine);

				if (node != null) {
					node.owner.removeNode(node);
				} else {
					// Removing an id that matches no node fails the script instead of returning
					// quietly.
					throw new Exception();
				}
			} else if (funcName.equals("getFocus()")
				&& AppContext.isEmptyArgs((ArgStack)routine.pop())) {
				
				// With nothing selected, the access to page below throws and ends in a
				// ScriptException.
				final SliderBase focusedItem = AppEngine.getInstance()
					.getDisplay().focusControl.selected;
				return new PageWrapper(focusedItem.page).evaluate(routine);

			} else if (funcName.equals("setFocus()")) {

				final StringValue id =
					(StringValue)AppContext.evaluateValue(
					(ArgStack)routine.pop());

				// A control that is not a SliderBase fails this cast; a null control reaches the
				// ScriptException below.
				final SliderBase sliderControl = (SliderBase)runtime
					.findElementById(id.value)
					.control;

				if (sliderControl != null) {
					final DisplayScreen display = AppEngine.getInstance()
						.getDisplay();
					display.selectItem(sliderControl);
					display.refreshDisplay();

					return new NullFunction();
				} else {
					throw new ScriptException(routine.text);
				}
			}
		} catch (final Exception e) {
			throw new ScriptException(routine.text);
		}
		// redraw(), reset(), removeNodeById(), unknown names and built-in names given non-empty
		// arguments all end here with NullFunction.
		return new NullFunction();
	}
}
