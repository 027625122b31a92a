package unnamed;

/**
 * Provides access to selection including related functions.
 */
public final class SelectionLibrary extends MapNode {

    public SelectionLibrary(Engine owner) {
        super(owner);
    }

    /**
     * Works on the owner's active group. Results go through call(arg) so member chains continue.
     * setSelected needs a ChoiceGroup; any other group fails the cast and becomes an
     * ActionException.
     */
    public final Function call(ActionArgs arg) throws ActionException {
        try {
            String func = (String) arg.next();
            ItemGroup group = (ItemGroup) owner.activeGroup;
            if (func.equals("getFocus()") && Engine.isNoArgs((ActionArgs) arg.next())) {
                return new IntValue(group.getSelectedIndex()).call(arg);
            }

            if (func.equals("size()") && Engine.isNoArgs((ActionArgs) arg.next())) {
                return new IntValue(group.getChildCount()).call(arg);
            }

            if (func.equals("isSelected()")) {
                Function function = Engine.evaluate((ActionArgs) arg.next());
                IntValue position = (IntValue) function;
                return new BooleanValue(group.isSelected(position.value)).call(arg);
            }

            if (func.equals("setFocus()")) {
                Function function = Engine.evaluate((ActionArgs) arg.next());
                int index = ((IntValue) function).value;
                // Focusing the current index does nothing. Otherwise the move counts as backward
                // when the target lies before the current row.
                if (group.getSelectedIndex() == index) {
                    return new NullFunction(); // trivial
                }
                group.moveSelection(index, index < group.getSelectedIndex());
            } else if (func.equals("setSelected()")) {
                Function function = Engine.evaluate((ActionArgs) arg.next());
                int index = ((IntValue) function).value;
                ((ChoiceGroup) group).select(index);
            }
        } catch (Exception e) {
            throw new ActionException(arg.text);
        }
        return new NullFunction();
    }
}
