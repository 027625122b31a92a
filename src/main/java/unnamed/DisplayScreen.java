package unnamed;

import java.util.Vector;

/**
 * Screen that lays out the rows in pageRows, paints every layer in a fixed order and routes key
 * events to whichever layer owns input.
 */
public final class DisplayScreen
  implements Action, EditableItem
{
  private static Bitmap loadingImage;
  private static Bitmap loadingLandscapeImage;
  public MainCanvas display;
  public boolean layoutValid;
  public boolean inputBlocked;
  public StringTokens titleBar;
  private DualPanel softKeyBar;
  private StringTokens idlePanel;
  public AppContext pageMenu;
  public StringTokens focusControl;
  public StringTokens pageRows;
  public AppContext keyTriggers;
  public Dialog dialog;
  private Painter backdrop = new Painter(false);
  private boolean messageShown;
  private String leftAction;
  private String rightAction;
  private Object lock;
  private Vector focusQueue;
  private int rowWidth;
  public int visibleHeight;
  private int topOffset;
  private Vector pendingItems;
  private StringTokens messageBox;
  private ScrollBar scrollBar;
  private TextInput idleTimer;
  public String backgroundStyle;

  private boolean isIdleTimerRunning()
  {
    if ((this.idleTimer != null) && (this.idleTimer.isRunning())) {
      return true;
    }
    return false;
  }

  public final void refreshDisplay()
  {
    this.display.repaintCanvas();
  }

  public final int getScreenHeight()
  {
    return this.display.getHeight();
  }

  public final int getVisibleHeight()
  {
    return this.visibleHeight;
  }

  public final int getScreenWidth()
  {
    return this.display.getWidth();
  }

  public final boolean isOnDisplay()
  {
    return this.display.isShownNow();
  }

  public final int getLayoutHeight()
  {
    return this.pageRows.contentHeight;
  }

  public final void activateRightAction()
  {
    runScript(this.rightAction);
  }

  public final void activateLeftAction()
  {
    runScript(this.leftAction);
  }

  public final void clearBackdrop()
  {
    this.backdrop.reset();
  }

  public final boolean isDialogShown()
  {
    if ((this.dialog != null) && (this.dialog.visible)) {
      return true;
    }
    return false;
  }

  public final boolean hasRightAction()
  {
    if (this.rightAction == null) {
      return false;
    }
    return true;
  }

  public final void requestRepaint()
  {
    this.display.repaintCanvas();
  }

  public final void forceRepaint()
  {
    this.display.repaintCanvas();
  }

  public final void setClickScript(String text) {}

  public final void onFail(String text) {}

  public final SliderBase getQueuedItem()
  {
    if (this.focusQueue.isEmpty()) {
      return null;
    }
    return (SliderBase)this.focusQueue.lastElement();
  }

  /**
   * The loading image is required because its byte length is read without a null check. The
   * landscape image is optional, and paint falls back to the portrait one when it is missing.
   */
  static
  {
    byte[] imageData = AppContext.readResource("loading.png");
    loadingImage = AppContext.getContext().createImage(imageData, 0, imageData.length);
    imageData = AppContext.readResource("loading_landscape.png");
    if (imageData != null) {
      loadingLandscapeImage = AppContext.getContext().createImage(imageData, 0, imageData.length);
    }
  }

  public final void showDialog()
  {
    if (this.dialog != null)
    {
      this.dialog.setShown(true);
      this.display.repaintCanvas();
    }
  }

  public final void hideDialog()
  {
    if (this.dialog != null)
    {
      this.dialog.setShown(false);
      this.display.repaintCanvas();
    }
  }

  /**
   * Returns to a neutral state: the dialog and message are hidden, every row item stops being
   * editable, the key triggers are cleared and the loading block is lifted.
   */
  public final void resetState()
  {
    if (this.dialog != null) {
      this.dialog.setShown(false);
    }
    this.messageShown = false;
    setItemsEnabled(false);
    this.keyTriggers.clearTriggers();
    this.inputBlocked = false;
    this.backdrop.reset();
  }

  public final void setIdlePanel(StringTokens menu)
  {
    this.idlePanel = menu;
    this.idlePanel.setScreen(this);
    // The pageMenu is created lazily on first use, here or in addListener, so either call may come
    // first.
    if (this.pageMenu == null) {
      this.pageMenu = new AppContext(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
    }
    this.idlePanel.setPopupLayer(this.pageMenu);
  }

  public final void clearMessage()
  {
    this.messageBox = null;
    this.messageShown = false;
    refreshDisplay();
  }

  /**
   * A null script is ignored. Script failures are printed and not rethrown, so an action never
   * throws.
   */
  private static void runScript(String script)
  {
    try
    {
      if (script != null) {
        AppContext.platformRequest(script);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final int getVisibleWidth()
  {
    return this.rowWidth;
  }

  public final void keyUp(int keyCode)
  {
    dispatchKey(keyCode, (short)1);
  }

  public final void setLeftAction(String action)
  {
    this.leftAction = action;
  }

  public final void setBackgroundStyle(String style)
  {
    this.backgroundStyle = style;
  }

  public final void setRightAction(String action)
  {
    this.rightAction = action;
  }

  public final void keyDown(int keyCode)
  {
    dispatchKey(keyCode, (short)0);
  }

  public final void onStart(String text) {}

  public final void showMessage(String text)
  {
    this.messageBox = new StringTokens(text);
    this.messageBox.screen = this;
    this.messageBox.setWidth(getScreenWidth());
    this.messageBox.setHeight(getScreenHeight());
    this.messageShown = true;
    this.display.repaintCanvas();
  }

  public final void setInputBlocked(boolean blocked)
  {
    this.inputBlocked = blocked;
    this.display.repaintCanvas();
  }

  public final void repaintArea(int x, int y, int width, int height)
  {
    this.display.repaintRegion(x, y, width, height);
  }

  public final void drawBackdrop(int color)
  {
    this.backdrop.fillBackground(color, getScreenWidth(), this.visibleHeight);
  }

  public final StringTokens getFocusController()
  {
    return this.focusControl;
  }

  public final StringTokens getPageLayout()
  {
    return this.pageRows;
  }

  public static void setLoadingLandscapeImage(Bitmap image)
  {
    loadingLandscapeImage = image;
  }

  public static void setLoadingImage(Bitmap image)
  {
    loadingImage = image;
  }

  /**
   * Undoes the item lock from resetState and restarts the idle panel's timer if that panel
   * is inactive.
   */
  public final void restoreState()
  {
    setItemsEnabled(true);
    startIdleTimer();
    this.inputBlocked = false;
  }

  public final void setFocusScript(String text) {}

  /**
   * The idle panel only advances while the loading block is off.
   */
  public final void perform()
  {
    if (!this.inputBlocked)
    {
      this.idlePanel.advance();
      refreshDisplay();
    }
  }

  public final void stopIdleTimer()
  {
    if (isIdleTimerRunning()) {
      this.idleTimer.stopRunning();
    }
  }

  /**
   * Any running idle timer is cancelled before a new one starts, so at most one runs at a time.
   */
  private void startIdleTimer()
  {
    if ((this.idlePanel != null) && (!this.idlePanel.isActive()))
    {
      if (isIdleTimerRunning()) {
        this.idleTimer.stopRunning();
      }
      this.idleTimer = new TextInput(this, this.idlePanel.interval);
      this.idleTimer.startThread();
    }
  }

  public final void activateCurrent()
  {
    if (isDialogShown())
    {
      this.dialog.activate();
      return;
    }
    SliderBase selected = this.focusControl.selected;
    if (selected != null) {
      selected.runClickScript();
    }
  }

  /**
   * Relays out but keeps the selection and scroll position. The offset is clamped so content never
   * scrolls past its end. For example, a height of 260 and content of 400 give a minimum of -140,
   * so an offset of -200 becomes -140. Without a scrollbar the content fits, so the offset is
   * reset to 0.
   */
  public final void relayoutInPlace()
  {
    SliderBase selected = this.focusControl.selected;
    int offset = this.focusControl.offset;
    applyLayout(false);
    int minOffset = this.visibleHeight - getLayoutHeight();
    if (offset < minOffset) {
      offset = minOffset;
    }
    if (this.scrollBar == null) {
      offset = 0;
    }
    if (selected != null) {
      this.focusControl.select(selected);
    }
    this.focusControl.offset = offset;
    if (this.dialog != null) {
      this.dialog.laidOut = false;
    }
    refreshDisplay();
  }

  public final void setDialog(Dialog dialog)
  {
    this.dialog = dialog;
    if (this.dialog != null) {
      this.dialog.screen = this;
    }
  }

  public final void setTitleBar(StringTokens view)
  {
    this.titleBar = view;
    if (this.titleBar != null) {
      this.titleBar.screen = this;
    }
  }

  /**
   * Stores into pageRows, the rows that applyLayout lays out and paint draws.
   */
  public final void setPageRows(StringTokens menu)
  {
    this.pageRows = menu;
    if (this.pageRows != null) {
      this.pageRows.owner = this;
    }
  }

  public final void setSoftKeyBar(DualPanel bar)
  {
    this.softKeyBar = bar;
    if (this.softKeyBar != null) {
      this.softKeyBar.ownerScreen = this;
    }
  }

  private void setScrollBar(ScrollBar scrollBar)
  {
    this.scrollBar = scrollBar;
    if (this.scrollBar != null)
    {
      this.scrollBar.component = this;
      this.scrollBar.updateThumbSize();
    }
  }

  /**
   * If the item does not take focus and the next item shows at least partly in the visible height,
   * selection moves on to that next item.
   */
  public final void selectItem(SliderBase item)
  {
    this.focusControl.select(item);
    if (!item.takesFocus)
    {
      SliderBase next = this.focusControl.findItemAfter();
      if ((next != null) && (next.overlapsView(this.visibleHeight, 0))) {
        this.focusControl.select(next);
      }
    }
  }

  public final void addPendingItem(SliderBase item)
  {
    if (this.pendingItems == null) {
      this.pendingItems = new Vector();
    }
    this.pendingItems.addElement(item);
  }

  public final void queueFocus(SliderBase item)
  {
    this.focusQueue.addElement(item);
  }

  public final void addListener(Listener listener)
  {
    if (this.pageMenu == null) {
      this.pageMenu = new AppContext(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
    }
    listener.screen = this;
    this.pageMenu.addListener(listener);
  }

  public DisplayScreen(boolean fullScreen)
  {
    this.lock = new Object();
    this.display = AppContext.getContext().createCanvas(this);
    this.display.setFullScreenMode(fullScreen);
    this.rowWidth = this.display.getWidth();
    this.visibleHeight = this.display.getHeight();
    this.focusControl = new StringTokens(this);
    this.keyTriggers = new AppContext(false, false, false, false, false, false, false, false, false, false, false);
    this.focusQueue = new Vector();
    this.backdrop.reset();
  }

  /**
   * The visible height is the screen height less the title and soft-key bars. For example, 320
   * - 20 - 40 = 260. If the content is taller than that, the rows are laid out again 6 pixels
   * narrower to leave room for the scrollbar.
   */
  public final void applyLayout(boolean editable)
  {
    this.rowWidth = getScreenWidth();
    int available = getScreenHeight();
    if (this.titleBar != null)
    {
      this.titleBar.layout(getScreenWidth());
      available -= this.titleBar.getHeaderHeight();
      this.topOffset = this.titleBar.getHeaderHeight();
    }
    if (this.softKeyBar != null)
    {
      this.softKeyBar.fitBorder(getScreenWidth(), getScreenHeight());
      this.softKeyBar.layoutScreen = this;
      available -= this.softKeyBar.borderWidth;
    }
    this.visibleHeight = available;
    this.pageRows.relayout(editable);
    setScrollBar(null);
    this.focusControl.setScrollable(false);
    // getLayoutHeight returns pageRows.contentHeight, the full height of the laid-out rows.
    if (this.visibleHeight < getLayoutHeight())
    {
      this.focusControl.prepareScrolling();
      this.focusControl.setScrollable(true);
      this.rowWidth = (getScreenWidth() - 6);
      this.pageRows.relayout(editable);
      setScrollBar(new ScrollBar());
    }
    if (this.dialog != null)
    {
      this.dialog.laidOut = false;
      this.dialog.setWidth(getScreenWidth());
      this.dialog.setHeight(getScreenHeight());
    }
    if (this.pageMenu != null)
    {
      this.pageMenu.width = getScreenWidth();
      this.pageMenu.height = getScreenHeight();
    }
    this.layoutValid = true;
    AppEngine.getInstance().markScriptReady();
    // the monitor is not held here, so the exception is expected and ignored
    try
    {
      this.lock.notify();
    }
    catch (IllegalMonitorStateException e) {}
  }

  /**
   * Row slots may hold null items, and those are skipped.
   */
  private void setItemsEnabled(boolean enabled)
  {
    Vector rows = this.pageRows.rows;
    for (int i = 0; i < rows.size(); i++)
    {
      StringTokens row = (StringTokens)rows.elementAt(i);
      for (int j = 0; j < row.size(); j++)
      {
        SliderBase item = row.getItem(j);
        if (item != null) {
          item.setItemEnabled(enabled);
        }
      }
    }
  }

  /**
   * Nothing is drawn until pageRows is set. Layout runs lazily on the first paint after it is
   * invalidated.
   */
  public final void paint(Painter g)
  {
    if (this.pageRows != null)
    {
      if (!this.layoutValid) {
        applyLayout(true);
      }
      // The last item queued through queueFocus is selected, and the queue is then emptied, so
      // each item is applied once.
      SliderBase last = getQueuedItem();
      if (last != null) {
        selectItem(last);
      }
      this.focusQueue.removeAllElements();
      g.setColor(AppContext.getContext().getStyle(this.backgroundStyle).getBackgroundColor());
      g.fillRect(0, 0, getScreenWidth(), getScreenHeight());
      int offset = this.focusControl.offset;
      Vector rows = this.pageRows.rows;
      for (int i = 0; i < rows.size(); i++)
      {
        StringTokens row = (StringTokens)rows.elementAt(i);
        for (int j = 0; j < row.size(); j++)
        {
          SliderBase item = row.getItem(j);
          if (item != null) {
            item.paintIfVisible(g, 0, this.topOffset, this.visibleHeight, offset);
          }
        }
      }
      // Pending items are drawn after all rows so they sit on top of them. The list is emptied
      // each frame, so items must re-register themselves.
      if ((this.pendingItems != null) && (this.pendingItems.size() > 0))
      {
        for (int i = 0; i < this.pendingItems.size(); i++) {
          ((SliderBase)this.pendingItems.elementAt(i)).paintIfVisible(g, 0, this.topOffset, this.visibleHeight, offset);
        }
        this.pendingItems.removeAllElements();
      }
      // Layers are painted back to front: title bar, scrollbar, page menu, backdrop, dialog, idle
      // panel, soft-key bar, message, loading image. Changing this order changes which layer covers
      // which.
      if (this.titleBar != null) {
        this.titleBar.draw(g);
      }
      if (this.scrollBar != null) {
        this.scrollBar.paint(g);
      }
      if (this.pageMenu != null) {
        this.pageMenu.paint(g);
      }
      if (this.backdrop.dirty) {
        this.backdrop.drawPainter(g, 0, this.topOffset);
      }
      if ((this.dialog != null) && (this.dialog.visible)) {
        this.dialog.paint(g, getScreenWidth(), this.visibleHeight + this.topOffset);
      }
      if ((this.idlePanel != null) && (this.idlePanel.isActive())) {
        this.idlePanel.paintOverlay(g, getScreenWidth(), getScreenHeight());
      }
      if (this.softKeyBar != null) {
        this.softKeyBar.paintContent(g);
      }
      if (this.messageShown) {
        this.messageBox.paint(g, getScreenWidth(), getScreenHeight());
      }
      if (this.inputBlocked)
      {
        Bitmap image;
        if ((this.display.isLandscape()) && (loadingLandscapeImage != null)) {
          image = loadingLandscapeImage;
        } else {
          image = loadingImage;
        }
        // The loading image is centered horizontally and aligned to the bottom edge. For example,
        // a width of 240 and an image 100 wide give x = 70.
        g.drawImage(image, (getScreenWidth() - image.getWidth()) / 2, getScreenHeight() - image.getHeight());
      }
    }
  }

  /**
   * kind is 0 for press, 1 for release and 2 for repeat. While the loading block is on, every key
   * is dropped.
   */
  private void dispatchKey(int keyCode, short kind)
  {
    if (this.inputBlocked) {
      return;
    }
    if (kind == 0) {
      startIdleTimer();
    }
    // An active idle panel takes every key, so no other layer sees input.
    if ((this.idlePanel != null) && (this.idlePanel.isActive()))
    {
      switch (kind)
      {
      case 0: 
        this.idlePanel.keyPressed(keyCode);
        break;
      case 1: 
        this.idlePanel.keyReleased(keyCode);
        break;
      case 2: 
        this.idlePanel.keyRepeated(keyCode);
        break;
      }
    }
    else
    {
      AppContext keys = AppContext.getContext().getKeyMapper();
      String keyName = keys.getKeyName(keyCode);
      boolean handled = false;
      if (kind == 0) {
        // Only presses reach the key triggers, and a handled press is seen by no other layer.
        handled = this.keyTriggers.handleKey(keyName);
      }
      // With a message shown, an unhandled press only dismisses it, and releases and repeats are
      // swallowed.
      if ((this.messageShown) && (!handled))
      {
        if (kind == 0) {
          clearMessage();
        }
      }
      else if (!handled) {
        if ((this.dialog != null) && (this.dialog.visible)) {
          switch (kind)
          {
          case 0: 
            this.dialog.keyPressed(keyCode);
            break;
          case 1: 
            this.dialog.keyReleased(keyCode);
            break;
          case 2: 
            this.dialog.keyRepeated(keyCode);
          }
        } else if ((this.pageMenu != null) && (this.pageMenu.isActive())) {
          switch (kind)
          {
          case 0: 
            this.pageMenu.keyPressed(keyCode);
            break;
          case 1: 
            this.pageMenu.keyReleased(keyCode);
            break;
          case 2: 
            this.pageMenu.keyRepeated(keyCode);
          }
        } else {
          SliderBase selected = this.focusControl.selected;
          switch (kind)
          {
          case 0: 
            boolean moved = this.focusControl.moveFocus(keyCode);
            SliderBase focused = this.focusControl.selected;
            int action = keys.getGameAction(keyCode);
            // Game action 11 (only when the platform has a back key), or 8 when the focused item
            // is not a text entry, navigates back instead of passing the key to the item.
            if (((keys.hasBackKey()) && (action == 11)) || ((action == 8) && (focused == null || !focused.isTextEntry()))) {
              AppEngine.getInstance().stepBack();
            } else if ((moved) && (focused != null)) {
              focused.dispatchKey(keyCode);
            }
            break;
          case 1: 
            if (selected != null) {
              selected.releaseKey(keyCode);
            }
            break;
          case 2: 
            if (selected != null) {
              selected.repeatKey(keyCode);
            }
            break;
          }
        }
      }
      // Game actions 6 and 7 also reach the soft keys on press and release, after the other layers
      // have had them.
      if (!handled) {
        switch (keys.getGameAction(keyCode))
        {
        case 6: 
        case 7: 
          if (this.softKeyBar != null)
          {
            if (kind == 0) {
              this.softKeyBar.handleLeft(keyCode);
            } else if (kind == 1) {
              this.softKeyBar.handleRight(keyCode);
            }
          }
          break;
        }
      }
    }
  }
}
