/*
 * A text field with a drop-down ChoiceGroup of suggestions. Typing opens the list and records the
 * typed text in savedText. Actions 3 and 4 walk the list and copy each entry into the field,
 * action 5 accepts, and any other key closes the list and restores savedText. The open list is
 * painted in a second pass through the screen's pending items, so it lands over later rows.
 */
package unnamed;

public final class TextInputField
  extends TextInput2
{
  private String savedText;
  public ChoiceGroup inner;
  private int maxWidth;
  private boolean listOpen;
  private boolean listPaintPending;

  public final int getContainerHeight()
  {
    return getItemHeight();
  }

  public final void setParent(StringTokens parent)
  {
    super.setParent(parent);
    this.inner.setParent(parent);
  }

  public final void paint(Painter g, int itemX, int itemY, int contentX, int contentY, int backgroundColor, int textColor, int frameColor, Bitmap indicator)
  {
    super.paint(g, itemX - 1, itemY, contentX - 1, contentY, backgroundColor, textColor, frameColor, indicator);
    // While the list is open, the first paint only queues this field as a pending item. The screen
    // paints pending items after all rows, so the second paint draws the list just below the
    // field, overlapping its last pixel row.
    if ((!this.listPaintPending) && (this.listOpen))
    {
      this.listPaintPending = true;
      getOwnerScreen().addPendingItem(this);
      return;
    }
    if (this.listOpen)
    {
      int[] colors = this.inner.getStyleColors(isActive());
      Bitmap image = this.inner.getStyleImage(isActive());
      this.inner.paint(g, contentX, contentY + getItemHeight() - 1, contentX, contentY + getItemHeight() - 1, colors[0], colors[1], colors[2], image);
      this.listPaintPending = false;
    }
  }

  /**
   * Reports the larger of the field's and the list's own width, and caches it in maxWidth for
   * doLayout.
   */
  public final int computePreferredWidth()
  {
    this.maxWidth = super.computePreferredWidth();
    int innerWidth = this.inner.computePreferredWidth();
    if (innerWidth > this.maxWidth) {
      this.maxWidth = innerWidth;
    }
    return this.maxWidth;
  }

  public final void doLayout()
  {
    // The list's layout must not grow the parent. If the parent got taller, its old height is
    // restored and its layout refreshed.
    int before = parent.getHeight();
    this.inner.doLayout();
    if (parent.getHeight() > before)
    {
      parent.setHeight(before);
      parent.refreshLayout();
    }
    super.doLayout();
    // This uses the maxWidth cached by computePreferredWidth, so that call must come first. The
    // field gets two pixels more than the list's slots.
    resizeWidth(this.maxWidth + 2);
    this.inner.setSlotWidth(this.maxWidth);
  }

  private void setListOpen(boolean active)
  {
    if (this.listOpen == active) {
      return;
    }
    // Each open or close resets the list to entry 0. Closing also deactivates the list and leaves
    // editing when the field is empty.
    this.listOpen = active;
    this.inner.setSelectionIndex(0);
    if (!this.listOpen)
    {
      this.inner.deactivate();
      if (this.textInput.getText().equals("")) {
        setEditing(false);
      }
    }
    getOwnerScreen().refreshDisplay();
  }

  public final void dispatchKey(int keyCode)
  {
    int action = AppContext.getContext().getKeyMapper().getGameAction(keyCode);
    BaseItem[] entries = this.inner.items;
    boolean active;
    if ((this.listOpen) && (this.inner.isActive()))
    {
      // While the list is open, action 5 accepts the entry, actions 3 and 4 move through the list,
      // and any other key closes it and restores savedText.
      if (action != 5)
      {
        if ((action == 4) || (action == 3))
        {
          int refresh = 1;
          // Action 4 on the last entry wraps to entry 0. Action 3 on entry 0 closes the list and
          // restores savedText without copying an entry.
          if (action == 4)
          {
            if (this.inner.getSelectionIndex() == entries.length - 1)
            {
              this.inner.setSelectionIndex(0);
              getOwnerScreen().refreshDisplay();
            }
            else
            {
              this.inner.dispatchKey(keyCode);
            }
          }
          else if (this.inner.getSelectionIndex() == 0)
          {
            setEditing(false);
            setText(this.savedText);
            refresh = 0;
            setListOpen(false);
          }
          else
          {
            this.inner.dispatchKey(keyCode);
          }
          if (refresh != 0)
          {
            copySelectedEntry();
            return;
          }
          return;
        }
        active = false;
        setEditing(false);
        setText(this.savedText);
      }
      else
      {
        // Accepting makes the chosen entry's first text the new savedText before the list closes.
        this.savedText = ((TextFlow)this.inner.getSelectedItem()).getFirstText();
        active = false;
        setText(this.savedText);
      }
    }
    else
    {
      // If the list is open but not yet active, action 4 enters it at entry 0.
      if ((this.listOpen) && (action == 4))
      {
        this.inner.activate();
        this.inner.setSelectionIndex(0);
        copySelectedEntry();
        return;
      }
      if ((action == 5) && (this.clickScript != null))
      {
        runClickScript();
        return;
      }
      super.dispatchKey(keyCode);
      // The field handles actions 1 to 5 alone. Any other key opens the list and saves the typed
      // text for a later restore.
      if ((action == 1) || (action == 2) || (action == 3) || (action == 4) || (action == 5)) {
        return;
      }
      active = true;
      this.savedText = this.textInput.getText();
    }
    setListOpen(active);
  }

  public final void deactivate()
  {
    super.deactivate();
    setListOpen(false);
    getOwnerScreen().refreshDisplay();
  }

  private void copySelectedEntry()
  {
    setText(((TextFlow)this.inner.getSelectedItem()).getFirstText());
    setEditing(true);
  }

  public TextInputField(String initialText, int columns, int size, int inputType, ChoiceGroup list)
  {
    super(initialText, columns, size, inputType);
    this.savedText = null;
    this.maxWidth = 0;
    this.listOpen = false;
    this.listPaintPending = false;
    this.inner = null;
    this.inner = list;
    this.savedText = this.textInput.getText();
  }
}
