package unnamed;

public final class SetFocusFunction extends Function {
    public SetFocusFunction() {
        super("setFocus()");
    }

    /**
     * Queues the owner's screen item for focus and repaints. A non-map argument or a missing
     * screen item raises an ActionException named after the call.
     */
    public final Function call(ActionArgs args) throws ActionException {
        try {
        	MapNode mapNode = (MapNode)Engine.resolveNode(args);
        	ScrollBar e = (ScrollBar)mapNode.owner.screenItem;
        	if (e != null) {
        		Screen s = AppContext.get().getCurrentScreen();
        		s.addPendingItem(e);
        		s.repaint();
        	} else {
        		throw new ActionException(args.name);
        	}
            return new NullFunction();
        } catch (Exception e) {
            throw new ActionException(args.name);
        }
    }
}
