/*
 * Runs one application screen on a canvas it creates itself. It lays out a title panel, the
 * current page and a bottom bar, and paints them in fixed layers with the dialog, menu, message
 * and loading image on top. relayout must run before drawing, and paint calls it whenever
 * layoutDone is false. Key events go through handleCommand, which passes each one to the first
 * active receiver: idle panel, key triggers, message box, dialog, options menu, then focused item.
 * Items queued with addPendingItem are focused at the next paint, and overlay items are drawn once
 * and then discarded.
 */
package unnamed;

import java.util.Vector;

public final class Screen implements ScreenHost, ScreenEvents {
    /**
     * Its panels supply the items drawn in paint. getPageHeight and relayout read it without a
     * null check, so a page must be set before layout.
     */
    public Tokenizer currentPage;
    public AppCanvas canvas;
    /**
     * Canvas height minus the title panel and bottom bar heights, set by relayout; for example, a
     * 320-high canvas with a 20-high title and a 30-high bar gives 270.
     */
    public int contentHeight;
    /**
     * Items queued by addPendingItem; paint focuses the last one and then empties the queue.
     */
    private Vector elements;
    public boolean layoutDone;
    /**
     * Holds the focused item and the scroll offset scrollY that paint, updateLayout and key
     * navigation all share; getRootPage returns it.
     */
    public Tokenizer focusControl;
    /**
     * URLs opened by runRightSoftKey and runLeftSoftKey; while null, nothing is launched.
     */
    private String rightSoftKey;
    private String leftSoftKey;
    private Object lock;
    /**
     * Receives the key name of each press outside the idle panel; when it reports the label
     * handled, no other receiver sees that key.
     */
    public Engine keyTriggers;
    public Dialog dialog;
    /**
     * Created on first use; drawn over the page in the next paint and then emptied, so callers
     * must add these items again for every frame.
     */
    private Vector overlayItems;
    public String backgroundStyle;
    /**
     * Its height is taken from the content area, and it receives press and release events for key
     * actions 6 and 7.
     */
    private Graphics bottomBar;
    /**
     * Created by relayout only when the page is taller than the content area; updateLayout resets
     * scrolling to 0 while it is null.
     */
    private Popup popup;
    /**
     * Buffer drawn over the content at topOffset when it has content; reset and clearBuffer empty
     * it.
     */
    private Graphics overlay;

    /**
     * While active, it takes every key event and is painted over the dialog; startIdleTimer starts
     * its task from this panel's scrollY.
     */
    private Tokenizer idlePanel;

    /**
     * Created on demand by setIdlePanel or setMenuListener, so both share one menu instance.
     */
    public Engine optionsMenu;

    public Tokenizer titlePanel;

    private Tokenizer messageBox;

    /**
     * While true, messageBox is painted near the top of the stack, and the next press that no
     * trigger handles closes it.
     */
    private boolean messageVisible;
    public boolean loading;

    /**
     * Full-screen state read at the last layout; paint compares it with landscape to detect a
     * change in mode.
     */
    private boolean lastFullScreen;
    /**
     * Static, so all Screen instances share it and each constructor or updateLayout overwrites it.
     */
    public static boolean landscape;
    /**
     * Height of the title panel; items, overlay and dialog are drawn shifted down by it. It keeps
     * its last value when no title panel is set.
     */
    private int topOffset;
    private static UrlSource loadingImage;
    private static UrlSource loadingLandscapeImage;

    /**
     * Canvas width, or six less when the page needs scrolling.
     */
    private int contentWidth;

    private TransitionTask idleTimer;

    static {
        // Loads both images once for the class. The landscape image is optional: it stays null
        // when its resource is absent, and paint then uses loadingImage.
        byte[] loadingData = Engine.readResource("loading.png");
        loadingImage = Engine.getInstance().createImage(loadingData, 0, loadingData.length);
        byte[] landscapeData = Engine.readResource("loading_landscape.png");
        if (landscapeData != null) {
            loadingLandscapeImage = Engine.getInstance().createImage(landscapeData, 0, landscapeData.length);
        }
    }

    /**
     * Passes the URL to Engine.platformRequest; a null URL does nothing, and any exception is
     * printed instead of reaching the caller.
     */
    private static void launchUrl(final String url) {
        try {
            if (url != null) {
                Engine.platformRequest(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addPendingItem(final Item item) {
        elements.addElement(item);
    }

    public final void drawOverlay(final int backgroundColor) {
        overlay.drawLines(backgroundColor, getCanvasWidth(), contentHeight);
    }

    /**
     * Presses map to event type 0 and releases to 1; handleCommand also handles type 2 (hold),
     * which neither of these methods produces.
     */
    public final void keyPressed(final int keyCode) {
        handleCommand(keyCode, (short) 0);
    }

    public final void keyReleased(final int keyCode) {
        handleCommand(keyCode, (short) 1);
    }

    public final void setHint(final String value) {
    }

    public final void setPrompt(final String value) {
    }

    public final void setNote(final String value) {
    }

    public final void setStatus(final String value) {
    }

    public final void setRightSoftKey(final String url) {
        rightSoftKey = url;
    }

    public final void setLeftSoftKey(final String url) {
        leftSoftKey = url;
    }

    public final void setBackgroundStyle(final String url) {
        backgroundStyle = url;
    }

    public static void setLoadingImage(final UrlSource newImage) {
        loadingImage = newImage;
    }

    public static void setLoadingLandscapeImage(final UrlSource s) {
        loadingLandscapeImage = s;
    }

    public final Tokenizer getCurrentPage() {
        return currentPage;
    }

    public final Tokenizer getRootPage() {
        return focusControl;
    }

    public final int getContentHeight() {
        return contentHeight;
    }

    public final int getContentWidth() {
        return contentWidth;
    }

    public final int getPageHeight() {
        return currentPage.height;
    }

    public final void clearBuffer() {
        overlay.clear();
    }

    public final void runLeftSoftKey() {
        launchUrl(leftSoftKey);
    }

    public final void runRightSoftKey() {
        launchUrl(rightSoftKey);
    }

    public final void repaint() {
        canvas.refresh();
    }

    public final void repaintScreen() {
        canvas.refresh();
    }

    public final void repaintAll() {
        canvas.refresh();
    }

    public final int getCanvasHeight() {
        return canvas.getHeight();
    }

    public final boolean isShown() {
        return canvas.isDisplayed();
    }

    public final int getCanvasWidth() {
        return canvas.getWidth();
    }

    public final void setBounds(final int x, final int y, final int width, final int height) {
        canvas.setBounds(x, y, width, height);
    }

    /**
     * While loading is true, handleCommand ignores every key and paint draws the loading image
     * last.
     */
    public final void setLoading(final boolean isLoading) {
        loading = isLoading;
        canvas.refresh();
    }

    /**
     * Builds a message panel the size of the whole canvas; it stays up until clearMessageBox,
     * which the next unhandled key press triggers.
     */
    public final void showMessage(final String value) {
        messageBox = new Tokenizer(value);
        messageBox.screen = this;
        messageBox.setWidth(getCanvasWidth());
        messageBox.setHeight(getCanvasHeight());
        messageVisible = true;
        canvas.refresh();
    }

    public final void clearMessageBox() {
        messageBox = null;
        messageVisible = false;
        repaintAll();
    }

    /**
     * Returns the last queued item, or null when the queue is empty.
     */
    public final Item getTopItem() {
        if (!elements.isEmpty()) {
            return (Item) elements.lastElement();
        }
        return null;
    }

    public final void updateIfIdle() {
        if (!loading) {
            idlePanel.update();
            repaintAll();
        }
    }

    /**
     * Reverses reset: every page item becomes active again, the idle timer starts if the idle
     * panel allows it, and loading ends.
     */
    public final void restoreState() {
        setItemsVisible(true);
        startIdleTimer();
        if (0 == 0) {
            loading = false;
        }
    }

    /**
     * Walks each panel of the current page and sets each non-null item active or inactive; null
     * slots are skipped.
     */
    private void setItemsVisible(final boolean active) {
        final Vector panels = this.currentPage.panels;
        for (int i = 0; i < panels.size(); ++i) {
            final Tokenizer panel = (Tokenizer) panels.elementAt(i);
            for (int j = 0; j < panel.itemCount(); ++j) {
                final Item item = panel.getItem(j);
                if (item != null) {
                    item.setActive(active);
                }
            }
        }
    }

    /**
     * Deactivates the dialog and all page items, hides the message, removes all key triggers, and
     * clears loading and the overlay buffer; the idle timer keeps running.
     */
    public final void reset() {
        if (dialog != null) {
            dialog.setActive(false);
        }
        messageVisible = false;
        setItemsVisible(false);
        this.keyTriggers.removeAll();
        loading = false;
        overlay.clear();
    }

    public final void hideDialog() {
        if (dialog != null) {
            dialog.setActive(false);
            canvas.refresh();
        }
    }

    public final void showDialog() {
        if (dialog != null) {
            dialog.setActive(true);
            canvas.refresh();
        }
    }

    /**
     * Only relayout calls this. It first clears the popup, then shows a new one when the page
     * overflows; the popup is owned by this screen.
     */
    private void setPopup(final Popup popup) {
        this.popup = popup;
        if (this.popup != null) {
            this.popup.owner = this;
            this.popup.show();
        }
    }

    /**
     * Like the other part setters, this stores the part and links it back to this screen; a null
     * value just clears the part.
     */
    public final void setBottomBar(final Graphics bottomBar) {
        this.bottomBar = bottomBar;
        if (this.bottomBar != null) {
            this.bottomBar.owner = this;
        }
    }

    public final void setTitlePanel(final Tokenizer titlePanel) {
        this.titlePanel = titlePanel;
        if (this.titlePanel != null) {
            this.titlePanel.screen = this;
        }
    }

    public final void setDialog(final Dialog dialog) {
        this.dialog = dialog;
        if (this.dialog != null) {
            this.dialog.canvas = this;
        }
    }

    public final void setCurrentPanel(final Tokenizer currentPage) {
        this.currentPage = currentPage;
        if (this.currentPage != null) {
            this.currentPage.owner = this;
        }
    }

    /**
     * Overlay items are drawn with the same offsets and scroll as page items, but only in the next
     * paint.
     */
    public final void addOverlayItem(final Item item) {
        if (overlayItems == null) {
            overlayItems = new Vector();
        }
        overlayItems.addElement(item);
    }

    /**
     * If the item cannot take focus, focus moves on to the next item only when that item is
     * visible within contentHeight at offset 0; otherwise focus stays on the given item.
     */
    public final void focusItem(final Item focusedItem) {
        focusControl.setFocused(focusedItem);
        if (!focusedItem.focusable) {
            final Item nextItem;
            if ((nextItem = focusControl.nextItem()) != null && nextItem.isVisibleAt(contentHeight, 0)) {
                focusControl.setFocused(nextItem);
            }
        }
    }

    public final boolean hasRightSoftKey() {
        return rightSoftKey != null;
    }

    public final boolean isDialogShown() {
        return dialog != null && dialog.visible;
    }

    private boolean isIdleTimerRunning() {
        // A task that has finished counts as not running, so startIdleTimer replaces it.
        return idleTimer != null && idleTimer.isAlive();
    }

    public final void stopIdleTimer() {
        if (isIdleTimerRunning()) {
            idleTimer.stop();
        }
    }

    /**
     * Nothing happens without a content panel or while it is already active. Any running task is
     * stopped first, so at most one timer runs, starting from the panel's current scroll
     * position.
     */
    private void startIdleTimer() {
        if (idlePanel == null) {
            return;
        }

        if (idlePanel.isActive()) {
            return;
        }
        if (isIdleTimerRunning()) {
            idleTimer.stop();
        }

        idleTimer = new TransitionTask(this, idlePanel.scrollY);
        idleTimer.start();
    }

    /**
     * A visible dialog takes the selection; otherwise the focused item, if there is one, is
     * activated.
     */
    public final void activateCurrent() {
        if (!isDialogShown()) {
            final Item focusedItem = focusControl.focusedItem;
            if (focusedItem != null) {
                focusedItem.activate();
            }
        } else {
            dialog.select();
        }
    }

    /**
     * idlePanel must not be null. It is linked to this screen and to the shared options menu, and
     * the menu is created on first use.
     */
    public final void setIdlePanel(final Tokenizer idlePanel) {
        this.idlePanel = idlePanel;
        this.idlePanel.setScreen(this);
        if (optionsMenu == null) {
            optionsMenu = new Engine(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
        }
        this.idlePanel.setMenu(optionsMenu);
    }

    public final void setMenuListener(final NumericControl numericControl) {
        if (optionsMenu == null) {
            optionsMenu = new Engine(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
        }
        // Adds the control to the shared options menu and makes this screen its owner.
        numericControl.owner = this;
        optionsMenu.add(numericControl);
    }

    /**
     * The canvas is created first because the content size and landscape flag are read from it;
     * contentWidth and contentHeight hold the raw canvas size until relayout runs.
     */
    public Screen(final boolean fullScreen) {
        super();
        overlay = new Graphics(false);
        lock = new Object();
        canvas = Engine.getInstance().createCanvas(this);
        canvas.setFullScreenMode(fullScreen);
        contentWidth = canvas.getWidth();
        contentHeight = canvas.getHeight();
        lastFullScreen = canvas.isFullScreen();
        landscape = lastFullScreen;
        focusControl = new Tokenizer(this);
        keyTriggers = new Engine(false, false, false, false, false, false, false, false, false, false, false);
        elements = new Vector();
        overlay.clear();
    }

    /**
     * Keeps scroll and focus across a size change: it saves the focused item and scrollY, runs
     * relayout, limits the scroll, then focuses the saved item again.
     */
    public final void updateLayout() {
        lastFullScreen = canvas.isFullScreen();
        landscape = lastFullScreen;
        Item focusedItem = this.focusControl.focusedItem;
        int i = this.focusControl.scrollY;
        this.relayout(false);
        // Lowest allowed scroll, negative when the page overflows; for example, content 270 and
        // page 500 give -230, so a scrollY of -300 becomes -230.
        int contentHeight = this.contentHeight - this.getPageHeight();
        if (i < contentHeight) {
            i = contentHeight;
        }
        // No popup means the page fits, so scrolling goes back to 0.
        if (this.popup == null) {
            i = 0;
        }
        this.focusControl.scrollY = i;
        // Lays out the focus items again and refocuses the saved item, which can move focus to the
        // next item if the saved one cannot take focus.
        if (focusedItem != null) {
            this.focusControl.layoutItems();
            this.focusItem(focusedItem);
        }
        // The dialog must be measured again at the new size before it is painted.
        if (this.dialog != null) {
            this.dialog.measured = false;
        }
        if (this.optionsMenu != null) {
            this.optionsMenu.refreshLayout();
        }
        this.repaintScreen();
    }

    public final void relayout(final boolean b) {
        this.contentWidth = this.getCanvasWidth();
        // Starts from the full canvas height and subtracts the title and bottom bar; for example,
        // 320 - 20 - 30 leaves 270.
        int h = this.getCanvasHeight();
        if (this.titlePanel != null) {
            this.titlePanel.resize(this.getCanvasWidth());
            h -= this.titlePanel.getHeight();
            this.topOffset = this.titlePanel.getHeight();
        }
        if (this.bottomBar != null) {
            this.bottomBar.setSize(this.getCanvasWidth(), this.getCanvasHeight());
            this.bottomBar.listener = this;
            h -= this.bottomBar.height;
        }
        this.contentHeight = h;
        this.currentPage.layout(b);
        this.setPopup(null);
        this.focusControl.setLayoutDone(false);
        // When the page is taller than the content area, the width shrinks by six (for example,
        // 240 to 234), the page is laid out again at that width, and a popup is added.
        if (this.contentHeight < this.getPageHeight()) {
            this.focusControl.layoutItems();
            this.focusControl.setLayoutDone(true);
            this.contentWidth = this.getCanvasWidth() - 6;
            this.currentPage.layout(b);
            this.setPopup(new Popup());
        }
        if (this.dialog != null) {
            this.dialog.measured = false;
            this.dialog.setWidth(this.getCanvasWidth());
            this.dialog.setHeight(this.getCanvasHeight());
        }
        if (this.optionsMenu != null) {
            this.optionsMenu.width = this.getCanvasWidth();
            this.optionsMenu.height = this.getCanvasHeight();
        }
        // Marks layout done so paint does not run relayout again, then resets the shared
        // AppContext.
        this.layoutDone = true;
        AppContext.get().reset();

        try {
            lock.notify();
        } catch (final IllegalMonitorStateException ex) {
        }
    }

    /**
     * Draw order sets the stacking: page items, overlay items, title, popup, options menu, overlay
     * buffer, dialog, idle panel, bottom bar, message box, loading image, each one covering the
     * ones before it.
     */
    public final void paint(final Graphics graphics) {
        if (this.currentPage == null) {
            return;
        }

        // A change in full-screen mode since the last layout is passed to the canvas as a size
        // change.
        if (landscape != lastFullScreen) {
            this.canvas.sizeChanged(this.getCanvasWidth(), this.getCanvasHeight());
        }

        if (!layoutDone) {
            this.relayout(true);
        }

        if (false) {
            updateLayout();
        }

        // Focuses the most recently queued item and then empties the queue, so only the last item
        // queued before each frame takes focus.
        Item topItem = this.getTopItem();
        if (topItem != null) {
            focusItem(topItem);
        }

        elements.removeAllElements();
        // The colour comes from the style named by backgroundStyle, and the clip covers the whole
        // canvas.
        graphics.setColor(Engine.getStyles().getStyle(this.backgroundStyle).getBackground());
        graphics.setClip(0, 0, this.getCanvasWidth(), this.getCanvasHeight());

        // All items share one scrollY and are drawn below the title at topOffset, within
        // contentHeight.
        final int scrollY = this.focusControl.scrollY;
        final Vector panels = this.currentPage.panels;
        for (int i = 0; i < panels.size(); ++i) {
            final Tokenizer panel = (Tokenizer) panels.elementAt(i);
            for (int j = 0; j < panel.itemCount(); ++j) {
                final Item item = panel.getItem(j);
                if (item != null) {
                    item.draw(graphics, 0, this.topOffset, this.contentHeight, scrollY);
                }
            }
        }

        if (overlayItems != null && overlayItems.size() > 0) {
            for (int i = 0; i < overlayItems.size(); ++i) {
                ((Item) overlayItems.elementAt(i)).draw(graphics, 0, topOffset, contentHeight, scrollY);
            }
            overlayItems.removeAllElements();
        }

        if (this.titlePanel != null) {
            this.titlePanel.draw(graphics);
        }
        if (this.popup != null) {
            this.popup.paint(graphics);
        }
        if (this.optionsMenu != null) {
            this.optionsMenu.paint(graphics);
        }
        if (overlay.hasContent) {
            overlay.paint(graphics, 0, this.topOffset);
        }
        if (this.dialog != null && this.dialog.visible) {
            this.dialog.paint(graphics, this.getCanvasWidth(), this.contentHeight + this.topOffset);
        }
        if (this.idlePanel != null && this.idlePanel.isActive()) {
            this.idlePanel.paintContent(graphics, this.getCanvasWidth(), this.getCanvasHeight());
        }
        if (this.bottomBar != null) {
            this.bottomBar.draw(graphics);
        }
        if (this.messageVisible) {
            this.messageBox.paint(graphics, this.getCanvasWidth(), this.getCanvasHeight());
        }
        if (this.loading) {
            UrlSource image;
            // The landscape image is used only in full screen and only when it was loaded; the
            // image is centred across and set against the bottom edge, so a 60-wide image on a
            // 240-wide canvas starts at x 90.
            if (this.canvas.isFullScreen() && loadingLandscapeImage != null) {
                image = loadingLandscapeImage;
            } else {
                image = loadingImage;
            }
            graphics.drawImage(image, (this.getCanvasWidth() - image.getWidth()) / 2, this.getCanvasHeight() - image.getHeight());
        }
        graphics.setColor(-1);
    }

    /**
     * Keys are ignored while loading. Presses of actions 12 and 13 are dropped. Every other press
     * first starts the idle timer.
     */
    private void handleCommand(final int keyCode, final short eventType) {
        if (loading) {
            return;
        }
        Engine keyHandler = Engine.getInstance().getKeyHandler();
        int commandId = keyHandler.getKeyAction(keyCode);

        if (eventType == 0 && (commandId == 12 || commandId == 13)) {
            return;
        }

        if (eventType == 0) {
            startIdleTimer();
        }

        // An active idle panel takes every event type, and no other receiver sees it, not even the
        // key triggers.
        if (this.idlePanel != null && this.idlePanel.isActive()) {
            switch (eventType) {
                case 0: {
                    idlePanel.press(keyCode);
                    return;
                }
                case 1: {
                    idlePanel.release(keyCode);
                    return;
                }
                case 2: {
                    idlePanel.hold(keyCode);
                    return;
                }
                default:
                    return;
            }
        } else {
            boolean menuHandled = false;

            // Key triggers match on the key's name, and only for presses.
            String label = keyHandler.getKeyName(keyCode);

            if (eventType == 0) {
                menuHandled = keyTriggers.handleLabel(label);
            }

            // A visible message box swallows the event, and a press closes it.
            if (messageVisible && !menuHandled) {
                if (eventType == 0) {
                    clearMessageBox();
                }
            } else if (!menuHandled) {
                // Otherwise the dialog, then the options menu, then the focused item get the
                // event, and only the first that applies handles it.
                if (dialog != null && dialog.visible) {
                    switch (eventType) {
                        case 0: {
                            dialog.press(keyCode);
                            break;
                        }
                        case 1: {
                            dialog.release(keyCode);
                            break;
                        }
                        case 2: {
                            dialog.hold(keyCode);
                            break;
                        }
                    }
                } else if (optionsMenu != null && optionsMenu.isOpen()) {
                    switch (eventType) {
                        case 0: {
                            optionsMenu.press(keyCode);
                            break;
                        }
                        case 1: {
                            optionsMenu.release(keyCode);
                            break;
                        }
                        case 2: {
                            optionsMenu.hold(keyCode);
                            break;
                        }
                    }
                } else {
                    // Saved before navigation so that release and hold go to the item that had
                    // focus when the key went down.
                    final Item focusedBefore = this.focusControl.focusedItem;
                    switch (eventType) {
                        case 0:
                            // Navigation may move focus; the key then goes to the newly focused
                            // item only when navigation reports it handled the key.
                            boolean handledNavigation = this.focusControl.handleKey(keyCode);
                            final Item focusedAfter = this.focusControl.focusedItem;

                            int action = keyHandler.getKeyAction(keyCode);
                            // && binds tighter than ||, so this reads as (soft key held and action
                            // 11) or (action 8 with no focused or a non-editable item).
                            if (keyHandler.isSoftKeyDown() && action == 11 || action == 8 && (focusedAfter == null || !focusedAfter.isEditable())) {
                                AppContext.get().stepBack();
                            } else if (handledNavigation && focusedAfter != null) {
                                focusedAfter.handleKey(keyCode);
                            }
                            break;
                        case 1:
                            if (focusedBefore != null) {
                                focusedBefore.release(keyCode);
                            }
                            break;
                        case 2:
                            if (focusedBefore != null) {
                                focusedBefore.hold(keyCode);
                            }
                            break;
                    }
                }
            }

            // Actions 6 and 7 also reach the bottom bar whenever no trigger handled the key, even
            // after a message, dialog, menu or item handled it; holds are not passed on.
            if (!menuHandled) {
                int action = keyHandler.getKeyAction(keyCode);
                if (action == 6 || action == 7) {
                    if (bottomBar != null) {
                        switch (eventType) {
                            case 0:
                                bottomBar.press(keyCode);
                                break;
                            case 1:
                                bottomBar.release(keyCode);
                                break;
                        }
                    }
                }
            }
        }
    }
}
