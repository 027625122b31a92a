/*
 * Plain stand-in for a device camera (the player of Manager.createPlayer("capture://video")), which
 * MicroEmulator 2.0.4 lacks: it answers null for capture://. A Player with a VideoControl whose
 * viewfinder shows nothing on the canvas and whose snapshot is a 160x120 PNG picture (a colour
 * gradient, a different hue for each snapshot, made with the desktop's ImageIO).
 */
package javax.microedition.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

/**
 * Acts as a camera Player that is its own VideoControl: the state methods only set the state, and
 * getSnapshot works only when started, drawing a 160x120 PNG whose hue steps through twelve values
 * by a static counter. Unlike MMAPI, listeners are ignored, initDisplayMode returns null, and a
 * closed player still changes state.
 */
public class CapturePlayer implements Player, VideoControl {
	private static int snapshots;

	private int state = UNREALIZED;
	private int x;
	private int y;
	private int width = 160;
	private int height = 120;

	public void realize() {
		state = REALIZED;
	}

	public void prefetch() {
		state = PREFETCHED;
	}

	public void start() {
		state = STARTED;
	}

	public void stop() {
		state = PREFETCHED;
	}

	public void deallocate() {
		state = REALIZED;
	}

	public void close() {
		state = CLOSED;
	}

	public long setMediaTime(long now) {
		return 0;
	}

	public long getMediaTime() {
		return TIME_UNKNOWN;
	}

	public int getState() {
		return state;
	}

	public long getDuration() {
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		return "video/x-capture";
	}

	public void setLoopCount(int count) {
	}

	public void addPlayerListener(PlayerListener listener) {
	}

	public void removePlayerListener(PlayerListener listener) {
	}

	public Control[] getControls() {
		return new Control[] { this };
	}

	public Control getControl(String type) {
		return "VideoControl".equals(type) || "javax.microedition.media.control.VideoControl".equals(type) ? this
				: null;
	}

	public Object initDisplayMode(int mode, Object arg) {
		return null;
	}

	public void setDisplayLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getDisplayX() {
		return x;
	}

	public int getDisplayY() {
		return y;
	}

	public void setVisible(boolean visible) {
	}

	public void setDisplaySize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setDisplayFullScreen(boolean fullScreenMode) {
	}

	public int getSourceWidth() {
		return 160;
	}

	public int getSourceHeight() {
		return 120;
	}

	public int getDisplayWidth() {
		return width;
	}

	public int getDisplayHeight() {
		return height;
	}

	public byte[] getSnapshot(String imageType) throws MediaException {
		if (state != STARTED) {
			throw new IllegalStateException("camera not started");
		}
		try {
			float hue = (snapshots++ % 12) / 12f;
			BufferedImage picture = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = picture.createGraphics();
			for (int row = 0; row < 120; row++) {
				g.setColor(Color.getHSBColor(hue, 0.6f, 0.4f + row / 200f));
				g.drawLine(0, row, 159, row);
			}
			g.setColor(Color.WHITE);
			g.drawString("snapshot " + snapshots, 10, 20);
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(picture, "png", png);
			return png.toByteArray();
		} catch (Exception e) {
			throw new MediaException(e.toString());
		}
	}
}
