/*
 * Connects a full-screen Nokia canvas to a DisplayScreen: key presses and releases go to the
 * controller, paint wraps Graphics in a Painter, and show and hide notices restore the
 * controller's state or stop its idle timer. In landscape mode keys are dropped and only a fixed
 * image is painted.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends FullCanvas {
	
	private DisplayScreen controller = null;
	
	private boolean landscapeMode = false;
	
	public final void keyRepeated(int key) {
	}
	
	public final void keyReleased(int key) {
		if (!landscapeMode) {
			controller.keyUp(key);
		}
	}
	
	public final void keyPressed(int key) {
		if (!landscapeMode) {
			controller.keyDown(key);
		}
	}
	
	public final void paint(Graphics g) {
		if (landscapeMode) {
			// The image is read and decoded again on every paint while landscape.
			byte[] bgImageData = AppContext.readResource("landscape.png");
			Image bgImage = Image.createImage(bgImageData, 0, bgImageData.length);
			g.drawImage(bgImage, 0, 0, Graphics.TOP|Graphics.LEFT);
		} else {
			controller.paint(new Painter(g));
		}
	}
	
	public final int getWidth() {
		return super.getWidth();
	}
	
	public final int getHeight() {
		return super.getHeight();
	}
	
	public final void hideNotify() {
		controller.stopIdleTimer();
	}
	
	public final void showNotify() {
		controller.restoreState();
	}
	
	public final void sizeChanged(int w, int h) {
		// Only a width of exactly 320 turns landscape on; any other width, such as 240, turns it
		// off.
		landscapeMode = (w == 320);
	}
	
	public final void setFullScreenMode(boolean fs) {
	}
	
	public final boolean isFullScreen() {
		return false;
	}
	
	public final boolean isLandscape() {
		return landscapeMode;
	}

	public final boolean isShownNow() {
		return isShown();
	}
	
	public final void repaintCanvas() {
		repaint();
	}
	
	public final void repaintRegion(int x, int y, int w, int h) {
		repaint(x, y, w, h);
	}
	
	public MainCanvas(DisplayScreen controller) {
		this.controller = controller;
	}
}
