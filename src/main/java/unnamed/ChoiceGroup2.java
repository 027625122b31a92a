/*
 * A choice list that keeps a selected flag on each entry. In mode 2 a single entry stays selected,
 * and in other modes each entry toggles on its own. Every toggle writes the choices through
 * AppContext and repaints the owning screen.
 */
package unnamed;

public final class ChoiceGroup2
  extends ChoiceGroup
{
  private int mode;

  public final void paint(Painter g, int width, int height, int leftBorder, int rightBorder, int topBorder, int bottomBorder, int selectionColor, Bitmap item)
  {
    super.paint(g, width, height, leftBorder, rightBorder, topBorder, bottomBorder, selectionColor, item);
  }

  public final boolean isIndexSelected(int index)
  {
    if (!((ChoiceItem[])this.items)[index].selected) {
      return false;
    }
    return true;
  }

  public ChoiceGroup2(ChoiceItem[] choices, int mode)
  {
    super(choices);
    this.mode = mode;
    // In mode 2 only the last entry marked selected survives, and if none is marked, entry 0 is
    // selected. For example, [true, false, true] becomes [false, false, true].
    if (mode == 2)
    {
      ChoiceItem[] entries = (ChoiceItem[])this.items;
      int selectedIndex = 0;
      for (int j = 0; j < entries.length; j++)
      {
        if (entries[j].selected) {
          selectedIndex = j;
        }
        entries[j].selected = false;
      }
      entries[selectedIndex].selected = true;
    }
  }

  public final void toggleItem(int index)
  {
    ChoiceItem[] entries = (ChoiceItem[])this.items;
    // An out-of-range index is ignored, with no write or repaint.
    if ((index >= 0) && (index < entries.length))
    {
      boolean newState;
      ChoiceItem target;
      // In mode 2 the target is always set, so pressing the selected entry keeps it selected. In
      // other modes the target's flag flips.
      if (this.mode == 2)
      {
        ChoiceItem previous = null;
        for (int j = 0; j < entries.length; j++) {
          if (entries[j].selected) {
            previous = entries[j];
          }
        }
        if (previous != null) {
          previous.selected = false;
        }
        newState = true;
        target = entries[index];
      }
      else
      {
        target = entries[index];
        if (!entries[index].selected) {
          newState = true;
        } else {
          newState = false;
        }
      }
      target.selected = newState;
      AppContext.writeChoices(this);
      getOwnerScreen().refreshDisplay();
    }
  }

  /**
   * The focused entry is toggled before the base click script runs, so that script sees the new
   * state.
   */
  public final void runClickScript()
  {
    toggleItem(getSelectionIndex());
    super.runClickScript();
  }
}
