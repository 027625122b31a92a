package unnamed;

public final class SetFocusFunction extends PlatformRequest {
    public SetFocusFunction() {
        super("setFocus()");
    }

    /**
     * Queues the owner's screen item for focus and repaints. A non-map argument or a missing
     * screen item raises an ActionException named after the call.
     */
    public final PlatformRequest evaluate(ArgStack args) throws ScriptException {
        try {
        	PageWrapper mapNode = (PageWrapper)AppContext.evaluate(args);
        	SliderBase e = (SliderBase)mapNode.page.control;
        	if (e != null) {
        		DisplayScreen s = AppEngine.getInstance().getDisplay();
        		s.addHistoryItem(e);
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
