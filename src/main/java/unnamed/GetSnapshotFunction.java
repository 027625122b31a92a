package unnamed;

public final class GetSnapshotFunction extends PlatformRequest {
    public GetSnapshotFunction() {
        super("getSnapShot()");
    }

    /**
     * Returns the shared camera's last snapshot as a value, but only when the argument list is
     * empty; otherwise it raises a ScriptException.
     */
    @Override
    public final PlatformRequest evaluate(final ArgStack token) throws ScriptException {
        try {
            if (AppContext.isEmptyArgs(((ArgStack) token.pop()))) {
                final AppContext snapshotData = SnapshotItem.createSnapshot();
                return new ContextValue(snapshotData);
            }
            throw new ScriptException(token.text);
        } catch (Exception ex) {
            throw new ScriptException(token.text);
        }
    }
}
