/*
 * Stacks TextFlow items vertically as one choice group inside a page row. resetIndices gives each
 * item its top offset, doLayout computes the group height and writes it to the parent row, paint
 * draws each item in the style for its focus state, and selectItem scrolls the screen's focus
 * controller to keep the selection visible. paint and selectItem recompute the offsets first, so
 * they follow current item heights.
 */
package unnamed;

public final class CompositeLayout extends ChoiceGroup
    implements Runnable, PropertyListener, ItemListener, ConfigListener
{

    /**
     * Neighbouring items overlap by one unit: heights 10, 12 and 8 give tops 0, 9 and 20.
     */
    private void resetIndices()
    {
        int i = 0;
        TextFlow atextflow[] = (TextFlow[])items;
        if(atextflow != null)
        {
            for(int j = 0; j < atextflow.length; j++)
            {
                ((SliderBase)atextflow[j]).itemTop = i;
                i += atextflow[j].getItemHeight() - 1;
            }

        }
    }

    public final void doLayout()
    {
        TextFlow atextflow[] = null;
        int i = 0;
        int j = 0;
        int activeSize = 0;
        atextflow = (TextFlow[])items;
        if(atextflow != null)
        {
            for(int k = 0; k < atextflow.length; k++)
            {
                // The selected item is activated before its doLayout runs.
                if(k == getSelectionIndex())
                    atextflow[k].activate();
                atextflow[k].doLayout();
                i += atextflow[k].getItemHeight();
                // j tracks the tallest ContainerItem total and activeSize the active one's, which
                // stays 0 when no container is active.
                if(atextflow[k] instanceof ContainerItem)
                {
                    int l = ((ContainerItem)atextflow[k]).totalHeight;
                    if(l >= j)
                        j = l;
                    if(atextflow[k].isActive())
                        activeSize = l;
                }
            }

            // Item heights are summed, the tallest container total added, the active container's
            // total removed, and one unit subtracted per overlap: heights 10, 12, 8 with active
            // total 25 and tallest 40 give 30 + 40 - 25 - 2 = 43.
            parent.setHeight((i + j) - activeSize - (atextflow.length - 1));
            setItemHeight((i + j) - activeSize - (atextflow.length - 1));
        }
    }

    public final void paint(Painter painter, int i, int j, int k, int l, 
            int i1, int j1, int k1, Bitmap bitmap)
    {
        resetIndices();
        TextFlow atextflow[] = (TextFlow[])items;
        if(atextflow != null)
        {
            for(int l1 = 0; l1 < atextflow.length; l1++)
            {
                SliderBase slidercontrol = atextflow[l1];
                boolean flag;
                // An item uses its active style only when both group and item are active; ai[0]
                // and ai[1] replace the incoming i1 and j1 arguments.
                if(isActive() && atextflow[l1].isActive())
                    flag = true;
                else
                    flag = false;
                int ai[] = slidercontrol.getStyleColors(flag);
                SliderBase slidercontrol1 = atextflow[l1];
                boolean flag1;
                if(isActive() && atextflow[l1].isActive())
                    flag1 = true;
                else
                    flag1 = false;
                Bitmap bitmap1 = slidercontrol1.getStyleImage(flag1);
                atextflow[l1].paint(painter, i, j, k, l, ai[0], ai[1], k1, bitmap1);
            }

        }
    }

    /**
     * After focusing, scrolls so the item is visible. When flag is true, the item's top is checked
     * and the view scrolls back by the amount above zero. Otherwise the bottom, or the layout's
     * bottom for the last item, is checked against getVisibleHeight.
     */
    public final void selectItem(int i, boolean flag)
    {
        setSelectionIndex(i);
        resetIndices();
        EditableItem screen = getOwnerScreen();
        StringTokens stringtokens = screen.getFocusController();
        if(stringtokens.scrollable)
        {
            TextFlow atextflow[] = (TextFlow[])items;
            int j = stringtokens.offset;
            // k is the item's screen position: its top in the group plus the group's top plus the
            // scroll offset, such as 30 + 100 + (-120) = 10.
            int k = ((SliderBase)atextflow[i]).itemTop + itemTop + j;
            // For the bottom check the item height is added, and for the last item the row's
            // bottom is used instead.
            if(!flag)
            {
                k += atextflow[i].getItemHeight();
                if(i == atextflow.length - 1)
                    k = itemTop + parent.getHeight() + j;
            }
            if(flag)
            {
                if(k < 0)
                    stringtokens.scrollBackward(0 - k);
                else
                if(stringtokens.canScrollForward() && stringtokens.owner != this && getSelectionIndex() == atextflow.length - 1 && getSelectionIndex() != previousIndex)
                    stringtokens.offset = getOwnerScreen().getVisibleHeight() - getOwnerScreen().getLayoutHeight();
            } else
            if(k > screen.getVisibleHeight())
                stringtokens.scrollForward(k - screen.getVisibleHeight());
            else
            if(stringtokens.canScrollBackward() && stringtokens.owner != this && getSelectionIndex() == 0 && getSelectionIndex() != previousIndex)
                stringtokens.offset = 0;
        }
        screen.refreshDisplay();
    }

    public CompositeLayout(TextFlow atextflow[])
    {
        super(atextflow);
    }
}
