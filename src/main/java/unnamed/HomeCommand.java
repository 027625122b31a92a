/*
 * Script command home(): called with no arguments it moves the engine back one history step and
 * returns a NullFunction, and otherwise it raises a ScriptException.
 */
package unnamed;

public final class HomeCommand extends PlatformRequest {

    public HomeCommand() {
        super("home()");
    }
    
    public final PlatformRequest evaluate(ArgStack args) throws ScriptException {
        try {            
            ArgStack parsed = (ArgStack) args.pop();
            if(AppContext.isEmptyArgs(parsed)) {
                AppContext current = AppContext.getContext();
                // Passes one less than the current history index, so index 3 becomes 2.
                AppEngine.getInstance().goBack(current.getHistoryIndex() - 1);
                return new NullFunction();
            } else {
                throw new ScriptException(args.text);
            }
        } catch(Exception e) {
            throw new ScriptException(args.text);
        }
    }
    
}
