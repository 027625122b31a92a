package unnamed;

public final class SetFocusFunction extends PlatformRequest {
    public SetFocusFunction() {
        super("setFocus()");
    }

    /**
     * Queues the element's screen item for focus and repaints. A non-element argument or a missing
     * screen item raises a ScriptException with the call text.
     */
    public final PlatformRequest evaluate(ArgStack args) throws ScriptException {
        try {
        	PageWrapper elementValue = (PageWrapper)AppContext.evaluate(args);
        	SliderBase e = (SliderBase)elementValue.page.control;
        	if (e != null) {
        		DisplayScreen s = AppEngine.getInstance().getDisplay();
        		s.queueFocus(e);
        		s.refreshDisplay();
        	} else {
        		throw new ScriptException(args.text);
        	}
            return new NullFunction();
        } catch (Exception e) {
            throw new ScriptException(args.text);
        }
    }
}
