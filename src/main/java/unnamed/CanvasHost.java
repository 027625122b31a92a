/*
 * Adapts an LCDUI Canvas to a Screen: paint calls reach the host wrapped in a GraphicsWrapper, and
 * key presses, key releases and show or hide notifications are forwarded to it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class CanvasHost extends Canvas {

    private Screen host = null;
    
    public CanvasHost(Screen screen) {
        super();
        host = screen;
    }
    
    public final void setFullScreenMode(boolean flag) {
        super.setFullScreenMode(flag);
    }
    
    /**
     * Reports false whatever mode was passed to setFullScreenMode.
     */
    public final boolean isFullScreen() {
        return false;
    }
    
    public final int getHeight() {
        return super.getHeight();
    }
    
    public final int getWidth() {
        return super.getWidth();
    }
    
    public final boolean isDisplayed() {
        return this.isShown();
    }
    
    public final void paint(Graphics g) {
        host.paint(new GraphicsWrapper(g));
    }
    
    public final void refresh() {
        this.repaint();
    }
    
    /**
     * repaint only queues the request; paint is called later by the platform.
     */
    public final void refreshRegion(int x, int y, int width, int height) {
        this.repaint(x, y, width, height);
    }
    
    public final void keyPressed(int keyCode) {
        host.onKeyPress(keyCode);
    }
    
    public final void keyReleased(int keyCode) {        
        host.onKeyRelease(keyCode);        
    }
    
    public final void showNotify() {
        host.onShow();
    }
    
    public final void hideNotify() {
        host.onHide();
    }
    
    /**
     * Repeats are not forwarded, so a held key reaches the host only as one press and one release.
     */
    public final void keyRepeated(int keyCode) {
        
    }
    
    /**
     * The host is not told of size changes; getWidth and getHeight read the canvas size on each
     * call.
     */
    public final void sizeChanged(int width, int height) {
        
    }
}
