/*
 * Shows a full-screen splash with a version line and a progress bar of up to nine segments. The
 * first portrait paint starts a thread running run(), which repaints and sleeps delay milliseconds
 * per step, raising progress from -1 until it reaches 9. Each paint then adds one bar segment per
 * step reached. The splash image and bar background are drawn once into an offscreen image that
 * later paints draw onto. Once sizeChanged reports a width of 320, paint shows a landscape message
 * instead, and the thread advances progress only when its sleep throws.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import com.bralaria.midlet.JinZilla;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash screen showing the version and a loading progress bar
 */
public final class SplashCanvas extends FullCanvas implements Runnable
{
	public Image splashImage = null;
	public Image progressBarImage = null;
	public Thread progressThread = null;
	public Graphics offscreenGraphics = null;
	public boolean landscape = false;
	public int barX = 0;
	public int barY = 0;
	/**
	 * Starts at -1 so the first splash paint draws no segment; run() stops once this reaches 9.
	 */
	public int progress = -1;
	public int delay=0;
	
	public final void showNotify()
	{
		repaint();
	}

	public final void sizeChanged(int w, int h)
	{
		System.out.println("Size Changed: W->" + w + " H->" + h);
		// Only a width of exactly 320 counts as landscape; any other width returns to portrait.
		landscape = (w == 320);
	}
	
	public final void run()
	{
		while (progress < 9)
		{
			try
			{
				repaint();
				Thread.sleep(delay);
			}
			catch (Exception ignored)
			{
				// A failed sleep still moves progress on, even in landscape.
				progress++;
			}
			
			if (!landscape) progress++;
		}
	}
	
	public SplashCanvas(JinZilla parent, int delay)
	{
		setFullScreenMode(true);
		this.delay = delay;
		
		byte[] imageData = AppContext.readResource("prog_bar.png");
		progressBarImage = Image.createImage(imageData, 0, imageData.length);
	}
	
	public final void paint(Graphics g)
	{
		if (!landscape)
		{
			if (progressThread != null)
			{
				if (splashImage == null)
				{
					// Built only once; later paints draw segments onto this same image, so earlier
					// segments stay.
					splashImage = Image.createImage(getWidth(), getHeight());
					offscreenGraphics = splashImage.getGraphics();
					byte[] imageData = AppContext.readResource("splash.png");
					Image image = Image.createImage(imageData, 0, imageData.length);
					imageData = AppContext.readResource("prog_bar_bg.png");
					Image backgroundImage = Image.createImage(imageData, 0, imageData.length);					
					offscreenGraphics.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
					// The bar background is centred horizontally and placed 30 pixels below the
					// vertical middle.
					barX = (getWidth() - backgroundImage.getWidth()) / 2;
					barY = (getHeight() / 2) + 30;
					offscreenGraphics.drawImage(backgroundImage, barX, barY, Graphics.TOP | Graphics.LEFT);
					
					String versionStr = "Version "+AppEngine.versionSetting;
					
					Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
					int xStart = (getWidth() - font.stringWidth(versionStr)) / 2;
					int yStart = getHeight() - font.getHeight() - 2; //- height of font + vertical buffering
					offscreenGraphics.setFont(font);
					offscreenGraphics.setColor(0x0);
					offscreenGraphics.drawString(versionStr, xStart, yStart, Graphics.TOP | Graphics.LEFT);
				}
				// Draws segments 0 to progress, each one segment width further right, 1 pixel
				// inside the background; with segments 10 wide and barX 20, segment 3 lands at x
				// 51. Indices of 9 and above are skipped.
				for (int i = 0; i <= progress; i++)
				{
					if (i < 9)
					{
						int x = barX + (i * progressBarImage.getWidth()) + 1;
						offscreenGraphics.drawImage(progressBarImage, x, barY + 1, Graphics.TOP | Graphics.LEFT);
					}
				}
				g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				// The first portrait paint only starts the thread and draws nothing; the thread's
				// first repaint shows the splash.
				progressThread = new Thread(this);
				progressThread.start();
			}
		}
		else
		{
			splashImage = Image.createImage(getWidth(), getHeight());
			offscreenGraphics = splashImage.getGraphics();
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			offscreenGraphics.setFont(font);
			offscreenGraphics.setColor(0x0);
			offscreenGraphics.drawString("Landscape not supported.", 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			// The image held only the message, so clearing it makes the next portrait paint
			// rebuild the full splash.
			splashImage = null;
		}
	}
}
