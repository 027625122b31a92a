/*
 * Checked error whose message quotes the offending script text.
 */
package unnamed;

public final class ScriptException extends Exception {

    public ScriptException(String s) {
        super("Script Exception at: \"" + s + "\"");
    }

}
