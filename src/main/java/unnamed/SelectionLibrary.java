package unnamed;

/**
 * Provides access to selection including related functions.
 */
public final class SelectionLibrary extends PageWrapper {

    public SelectionLibrary(AppContext owner) {
        super(owner);
    }

    /**
     * Works on the owner's active group. Results go through evaluate(arg) so member chains continue.
     * setSelected needs a ChoiceGroup; any other group fails the cast and becomes a
     * ScriptException.
     */
    public final PlatformRequest evaluate(ArgStack arg) throws ScriptException {
        try {
            String func = (String) arg.pop();
            ChoiceGroup group = (ChoiceGroup) page.control;
            if (func.equals("getFocus()") && AppContext.isEmptyArgs((ArgStack) arg.pop())) {
                return new IntValue(group.getSelectionIndex()).evaluate(arg);
            }

            if (func.equals("size()") && AppContext.isEmptyArgs((ArgStack) arg.pop())) {
                return new IntValue(group.getItemCount()).evaluate(arg);
            }

            if (func.equals("isSelected()")) {
                IntValue position = (IntValue) AppContext.evaluate((ArgStack) arg.pop());
                return new BooleanValue(group.isIndexSelected(position.value)).evaluate(arg);
            }

            if (func.equals("setFocus()")) {
                int index = ((IntValue) AppContext.evaluate((ArgStack) arg.pop())).value;
                // Focusing the current index does nothing. Otherwise the move counts as backward
                // when the target lies before the current row.
                if (group.getSelectionIndex() == index) {
                    return new NullFunction(); // trivial
                }
                group.selectItem(index, index < group.getSelectionIndex());
            } else if (func.equals("setSelected()")) {
                int index = ((IntValue) AppContext.evaluate((ArgStack) arg.pop())).value;
                ((ChoiceGroup2) group).toggleItem(index);
            }
        } catch (Exception e) {
            throw new ScriptException(arg.text);
        }
        return new NullFunction();
    }
}
