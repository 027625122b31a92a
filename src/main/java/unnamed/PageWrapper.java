/*
 * evaluate reads the token after a node: without a dot the wrapper itself is the value, and after
 * a dot it pops a name and tries it in order as a child, an attribute, a built-in call, a
 * hand-over by node type and finally setFocus(). Each match hands the rest of the routine to a new
 * wrapper, so chained names are walked one link per call. insertFromMarkup parses script markup
 * into a node and inserts it under this one.
 */
package unnamed;

/**
 * Script view of one page node, covering child lookup, attributes, node editing and focus calls.
 */
public class PageWrapper extends ExpressionFunction {
	/**
	 * The wrapped node, whose children, attributes and control the calls below act on.
	 */
	public AppContext page;

	public Object getValue() {
		return toString();
	}

	public PlatformRequest evaluate(
		final ArgStack routine) throws ScriptException {
		
		try {
			final PlatformRequest followingToken = AppContext.readToken(routine);

			if (!(followingToken instanceof CharValue)
				|| !((CharValue)followingToken).isDotAccess()) {
				return this;
			}
			final String functionName = (String)routine.pop();
			// Child names are tried first, then an attribute whose name code matches the
			// lower-cased name; the built-in calls are checked only after both fail.
			final AppContext match = page.findChild(functionName);

			final PlatformRequest elementWrapper;
			if (match == null) {
				// Example: the name "Width" is looked up as "width"; an attribute not set on this
				// node leaves elementWrapper null.
				final short attrCode = TextInput.getInstance()
					.lookupNameCode(functionName.toLowerCase());
				final StringTokens attribute = page.getAttribute(attrCode);
				elementWrapper = attribute != null
					? new AssignFunction(attribute)
					: null;
			} else {
				elementWrapper = new PageWrapper(match);
			}

			if (elementWrapper != null) {
				return elementWrapper.evaluate(routine);
			} else if (functionName.equals("nodeAt()")) {
				final int index = ((IntValue)AppContext.evaluateValue(
					(ArgStack)routine.pop())
					).value;

				final AppContext node;
				try {
					// An index that getNodeAt rejects by throwing returns NullFunction instead of
					// failing the script.
					node = page.getNodeAt(index);
				} catch (final Exception ex) {
					return new NullFunction();
				}
				return new PageWrapper(node).evaluate(routine);

			} else if (functionName.equals("insertNode()")) {
				final String markup = ((StringValue)AppContext.evaluateValue(
					(ArgStack)routine.pop())).value;

				insertFromMarkup(markup, -1);
			} else if (functionName.equals("insertNodeAt()")) {
				final ArgStack args = (ArgStack)routine.pop();

				// Both values come from the same argument list, markup first and index second, so
				// insertNodeAt takes them in that order.
				final String markup = ((StringValue)AppContext.evaluateValue(args)).value;
				final int index = ((IntValue)AppContext.evaluateValue(args)).value;

				insertFromMarkup(markup, index);
			} else if (functionName.equals("removeNode()")
				&& AppContext.isEmptyArgs((ArgStack)routine.pop())) {

				page.removeNode();
			} else if (functionName.equals("removeNodeAt()")) {
				final int index = ((IntValue)AppContext.evaluateValue(
					(ArgStack)routine.pop())).value;

				page.removeNodeAt(index);
			} else if (functionName.equals("removeAllNodes()")
				&& AppContext.isEmptyArgs((ArgStack)routine.pop())) {

				if (page.children != null) {
					// The child count is read once, before any removal.
					for (int i = 0, count = page.children.size(); i < count; i++) {
						page.removeNode();
					}
				}
			} else if (functionName.equals("hasFocus()")
				&& AppContext.isEmptyArgs((ArgStack)routine.pop())) {

				// A node whose control is not a SliderBase fails this cast and ends in a
				// ScriptException.
				final boolean focused = ((SliderBase)page.control).isActive();
				return new BooleanValue(focused).evaluate(routine);
			} else if (functionName.equals("text")) {
				return new TextInputCommand(page).evaluate(routine);
			}

			// some node types hand the call on to their own command wrapper
			final int pageType = page.type;

			if (pageType == 34) {
				// Names handled above without a return, as well as unknown names, reach these
				// checks; the name is pushed back so the delegated wrapper pops it as its own
				// call.
				routine.push(functionName);

				return new HttpRequestAction(page).evaluate(routine);
			}

			if (pageType == 68) {
				routine.push(functionName);

				return new LoadCommand(page).evaluate(routine);
			}

			if (pageType == 19 || pageType == 47
				|| pageType == 64) {
				
				routine.push(functionName);
				return new SelectionLibrary(page).evaluate(routine);
			}
			
			// The target is looked up by id on the current page, not within this node. An
			// EditableItem control acts as controller, otherwise the display does, and selection
			// happens only while it is editing.
			if (functionName.equals("setFocus()")) {
				final ConfigListener control = page.control;

				EditableItem controller = AppEngine.getInstance().getDisplay();

				final String id = ((StringValue)AppContext.evaluateValue(
					(ArgStack)routine.pop()
				)).value;

				if (control instanceof EditableItem) {
					controller = (EditableItem)control;
				}

				// A null id becomes a ScriptException.
				if (id != null) {

					final SliderBase sliderControl = (SliderBase)
						(AppEngine.getInstance().currentPage.findElementById(
							id)
							).control;

					// When the controller is not on display nothing is selected, yet NullFunction
					// is still returned.
					if (controller.isOnDisplay()) {
						controller.selectItem(sliderControl);
						controller.refreshDisplay();
					}
				} else {
					throw new ScriptException(routine.text);
				}

				return new NullFunction();
			}
		} catch (final Exception e) {
			throw new ScriptException(routine.text);
		}
		// Calls that finish without returning, such as insertNode() on a node of none of the
		// delegated types, give back this wrapper.
		return this;
	}

	// Turns the escaped sequences "$/" and "/$" back into "/" before parsing.
	private void insertFromMarkup(
			final String markup,
			final int index) throws Exception {
		
		final StringBuffer buffer = new StringBuffer(markup);

		// offset counts characters already deleted, because positions come from the unchanged
		// markup. Example: "a$/b$/c" finds "$/" at 1 and 4, deleting index 1 and then 4 - 1 = 3,
		// giving "a/b/c".
		int currentStart = markup.indexOf("$/");
		int offset = 0;

		while (currentStart > -1) {
			buffer.deleteCharAt((currentStart - offset));
			offset = offset + 1;
			currentStart = markup.indexOf("$/", currentStart + 1);
		}

		final String modifiedString = buffer.toString();

		offset = 0;
		final StringBuffer buf2 = new StringBuffer(modifiedString);

		// The second pass works the same way on the first pass's output, deleting the "$" after
		// each "/", so "x/$y" becomes "x/y".
		int currPos = modifiedString.indexOf("/$");
		while (currPos > -1) {
		buf2.deleteCharAt((currPos + 1) - offset);
		currPos = modifiedString.indexOf("/$", currPos + 1);
		offset = offset + 1;
		}

		// getBytes uses the platform's default encoding before the bytes are parsed into a node.
		final AppContext node = AppContext.getParser().parse(buf2.toString().getBytes());
		page.insertNode(node, index);
	}

	public PageWrapper(final AppContext page) {
		this.page = page;
	}
}
