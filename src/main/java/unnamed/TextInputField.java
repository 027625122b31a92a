package unnamed;

/**
 * Text field with an attached list that opens while typing. Picking an entry copies its first text
 * into the field.
 */
public final class TextInputField
  extends TextInput2
{
  private String defaultText;
  public ChoiceGroup inner;
  private int maxWidth;
  private boolean active2;
  private boolean blinkPending;

  public final int getContainerHeight()
  {
    return getItemHeight();
  }

  public final void setParent(StringTokens parent)
  {
    super.setParent(parent);
    this.inner.setParent(parent);
  }

  public final void paint(Painter g, int width, int height, int leftBorder, int rightBorder, int topBorder, int bottomBorder, int selectionColor, Bitmap item)
  {
    super.paint(g, width - 1, height, leftBorder - 1, rightBorder, topBorder, bottomBorder, selectionColor, item);
    // The first paint while the list is open registers the field as a pending item and returns.
    // The screen paints pending items after all rows, so the list is drawn on top on the second
    // pass.
    if ((!this.blinkPending) && (this.active2))
    {
      this.blinkPending = true;
      getController().addPendingItem(this);
      return;
    }
    if (this.active2)
    {
      int[] colors = this.inner.getStyleMetrics(isActive());
      Bitmap image = this.inner.getStyleImage(isActive());
      this.inner.paint(g, leftBorder, rightBorder + getItemHeight() - 1, leftBorder, rightBorder + getItemHeight() - 1, colors[0], colors[1], colors[2], image);
      this.blinkPending = false;
    }
  }

  /**
   * Reports the larger of the field's and the list's own value, and caches it in maxWidth for
   * computeTicks.
   */
  public final int getOrientation()
  {
    this.maxWidth = super.getOrientation();
    int innerWidth = this.inner.getOrientation();
    if (innerWidth > this.maxWidth) {
      this.maxWidth = innerWidth;
    }
    return this.maxWidth;
  }

  public final void computeTicks()
  {
    int before = parent.getHeight();
    this.inner.computeTicks();
    // If the list raised the shared metrics maximum, the metrics are reset to the earlier value,
    // so the list does not widen the field.
    if (parent.getHeight() > before)
    {
      parent.setHeight(before);
      parent.refreshLayout();
    }
    super.computeTicks();
    setHeight(this.maxWidth + 2);
    this.inner.setSelectedIndex(this.maxWidth);
  }

  /**
   * Does nothing when the state is unchanged. Closing with an empty buffer also ends editing.
   */
  private void setActive(boolean active)
  {
    if (this.active2 == active) {
      return;
    }
    this.active2 = active;
    this.inner.setSelectedIndex2(0);
    if (!this.active2)
    {
      this.inner.deactivate();
      if (this.textInput.getText().equals("")) {
        setEditing(false);
      }
    }
    getController().refreshDisplay();
  }

  public final void dispatchKey(int keyCode)
  {
    int action = AppContext.getContext().getKeyMapper().getGameAction(keyCode);
    BaseItem[] entries = this.inner.items;
    boolean active;
    if ((this.active2) && (this.inner.isActive()))
    {
      // While the list is open, action 5 accepts the entry, actions 3 and 4 move through the list,
      // and any other key closes it and restores defaultText.
      if (action != 5)
      {
        if ((action == 4) || (action == 3))
        {
          int refresh = 1;
          if (action == 4)
          {
            // Action 4 on the last entry wraps to the first.
            if (this.inner.getSelectedIndex2() == entries.length - 1)
            {
              this.inner.setSelectedIndex2(0);
              getController().refreshDisplay();
            }
            else
            {
              this.inner.dispatchKey(keyCode);
            }
          }
          else if (this.inner.getSelectedIndex2() == 0)
          {
            setEditing(false);
            setText(this.defaultText);
            refresh = 0;
            setActive(false);
          }
          else
          {
            this.inner.dispatchKey(keyCode);
          }
          // After a move, the buffer shows the selected entry's text.
          if (refresh != 0)
          {
            rebuildBuffer();
            return;
          }
          return;
        }
        active = false;
        setEditing(false);
        setText(this.defaultText);
      }
      else
      {
        this.defaultText = ((TextFlow)this.inner.getSelectedItem()).getFirstText();
        active = false;
        setText(this.defaultText);
      }
    }
    else
    {
      // With the list open but not focused, action 4 moves focus into it, starting at the first
      // entry.
      if ((this.active2) && (action == 4))
      {
        this.inner.activate();
        this.inner.setSelectedIndex2(0);
        rebuildBuffer();
        return;
      }
      if ((action == 5) && (this.blurScript != null))
      {
        runBlurScript();
        return;
      }
      super.dispatchKey(keyCode);
      // Actions 1 to 5 leave the list state unchanged. Any other key opens the list and remembers
      // the current text to restore later.
      if ((action == 1) || (action == 2) || (action == 3) || (action == 4) || (action == 5)) {
        return;
      }
      active = true;
      this.defaultText = this.textInput.getText();
    }
    setActive(active);
  }

  public final void deactivate()
  {
    super.deactivate();
    setActive(false);
    getController().refreshDisplay();
  }

  private void rebuildBuffer()
  {
    setText(((TextFlow)this.inner.getSelectedItem()).getFirstText());
    setEditing(true);
  }

  public TextInputField(String label, int maxLength, int constraints, int style, ChoiceGroup list)
  {
    super(label, maxLength, constraints, style);
    this.defaultText = null;
    this.maxWidth = 0;
    this.active2 = false;
    this.blinkPending = false;
    this.inner = null;
    this.inner = list;
    this.defaultText = this.textInput.getText();
  }
}
