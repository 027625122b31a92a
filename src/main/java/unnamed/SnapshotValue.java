/*
 * Script value holding an Engine reference; calling it returns itself, and its value is its
 * toString text.
 */
package unnamed;

public final class SnapshotValue extends ScriptValue {
    public Engine screen;

    public SnapshotValue(final Engine screen) {
        this.screen = screen;
    }

    public final ScriptNode call(final ScriptToken token) {
        return this;
    }

    public final Object getValue() {
        return this.toString();
    }
}
