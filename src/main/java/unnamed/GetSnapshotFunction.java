package unnamed;

public final class GetSnapshotFunction extends PlatformRequest {
    public GetSnapshotFunction() {
        super("getSnapShot()");
    }

    /**
     * Returns a snapshot of a new default player, but only when isValidArgs accepts the argument
     * token; otherwise it raises a ScriptError.
     */
    @Override
    public final PlatformRequest evaluate(final ArgStack token) throws ScriptException {
        try {
            if (AppContext.isEmptyArgs(((ArgStack) token.pop()))) {
                final AppContext screenshot = SnapshotItem.createSnapshot();
                return new ContextValue(screenshot);
            }
            throw new ScriptException(token.text);
        } catch (Exception ex) {
            throw new ScriptException(token.text);
        }
    }
}
