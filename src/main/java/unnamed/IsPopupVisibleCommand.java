/*
 * Script command isPopupVisible(): called with no arguments it returns, as a BooleanValue, whether
 * the engine's display is showing a dialog, and otherwise it raises a ScriptException.
 */
package unnamed;

public final class IsPopupVisibleCommand extends PlatformRequest {

    public IsPopupVisibleCommand() {
        super("isPopupVisible()");
    }
    
    public final PlatformRequest evaluate(ArgStack args) throws ScriptException {
        try {            
            ArgStack parsed = (ArgStack) args.pop();
            if(AppContext.isEmptyArgs(parsed)) {
                boolean popupVisible = AppEngine.getInstance().getDisplay().isDialogShown();
                return new BooleanValue(popupVisible);
            } else {
                // Thrown only so that the catch below rewraps it with the call text.
                throw new Exception();
            }
        } catch(Exception e) {
            throw new ScriptException(args.text);
        }
    }
    
}
