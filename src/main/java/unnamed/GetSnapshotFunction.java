package unnamed;

public final class GetSnapshotFunction extends NativeFunction {
    public GetSnapshotFunction() {
        super("getSnapShot()");
    }

    /**
     * Returns a snapshot of a new default player, but only when isValidArgs accepts the argument
     * token; otherwise it raises a ScriptError.
     */
    @Override
    public final ScriptNode call(final ScriptToken token) throws ScriptError {
        try {
            if (Engine.isValidArgs(((ScriptToken) token.getNext()))) {
                final Engine screenshot = Media.createDefaultPlayer();
                return new SnapshotValue(screenshot);
            }
            throw new ScriptError(token.functionName);
        } catch (Exception ex) {
            throw new ScriptError(token.functionName);
        }
    }
}
