package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Painter object based on J2ME version of Graphics object.  
 * Painter wraps the native Graphics for drawing and also paints
 * item borders, backgrounds and the left column of a screen.
 */
public class Painter implements Drawable
{
	public Bitmap image;//- Used only as the background image
	public boolean dirty;//- Used only as a flag to toggle highlights on a border
	
	private int width;//- Used for border -> width to stroke
	private int height;//- When used on background, this represents hex color to fill with; otherwise, border height
	private int originX;//- Used for border -> origin of painter area
	private int originY;//- Used for border -> origin of painter area
	
	private int outlineColor;//- outline color of the border
	public int fillColor;//- hex color to fill with
	public int borderWidth;//- height of the left column; also the inner line color of the border
	private int shadowColor;//- Used for border -> shadow highlight
	private int darkColor;//- Used for border -> darker highlight
	private int lightColor;//- Used for border -> lightest highlight
	
	public DisplayScreen ownerScreen;
	public DisplayScreen layoutScreen;
	public String styleKey;
	public Graphics graphics; //- Used for the native set/draw functionality
	
	public String sourceText;
	public String titleText;
	public String fontName;
	public String subtitleText;
	public String labelText;
	
	public Painter(Graphics g)
	{
		this.graphics = g;
	}
	
	/**
	 * The image is still null, so the first fillBackground builds it whatever the color.
	 */
	public Painter(boolean forButtons)
	{
		height = -1;
	}
	
	/**
	 * The -1 and 10 defaults are overwritten just below. Note that heightValue lands in width and
	 * spacingValue lands in height.
	 */
	public Painter(SliderBase aStack, int outlineValue, int widthValue, int shadowValue, int darkValue, int lightValue, int heightValue, int spacingValue)
	{
		fillColor = -1;
		outlineColor = -1;
		borderWidth = -1;
		shadowColor = -1;
		darkColor = -1;
		lightColor = -1;
		width = 10;
		height = 10;
		this.outlineColor = outlineValue;
		this.borderWidth = widthValue;
		this.shadowColor = shadowValue;
		this.darkColor = darkValue;
		this.lightColor = lightValue;
		this.width = heightValue;
		this.height = spacingValue;
	}
	
	/**
	 * height caches the fill color. The bitmap is rebuilt only when the color changes or no image
	 * exists yet, so a new size with the same color keeps the old bitmap. A 240 x 40 rebuild
	 * allocates 9600 ints.
	 */
	public void fillBackground(int hexValue, int widthValue, int spacingValue)
	{
		dirty = true;
		if (height != hexValue || image == null)
		{
			int[] rgb = new int[widthValue * spacingValue];
			this.height = hexValue;
			for (int i=0; i < rgb.length; i++)
				rgb[i] = this.height;
			image = AppContext.getContext().createBitmap(rgb, widthValue, spacingValue);
			// Asks for collection of the replaced bitmap and the pixel array.
			System.gc();
		}
	}
	/**
	 * widthValue is stored as originY. borderWidth only grows to fit the left image and never
	 * shrinks.
	 */
	public void fitBorder(int widthValue, int spacingValue)
	{
		this.originY = widthValue;
		AppContext context = AppContext.getContext();
		Style style = context.getStyle(styleKey);
		Bitmap leftImage = style.getLeftImage(); //- Used for the image bitmap source
		if (leftImage != null && borderWidth < leftImage.getHeight())
		{
			//- Make the column at least as tall as the image
			borderWidth = leftImage.getHeight();
		}
	}
	public void setSpacing(int spacing)
	{
		//- Not yet implemented
	}	
	public void setOpacity(int opacity)
	{
		//- Not yet implemented
	}

	public void reset()
	{
		this.dirty = false;
	}
	
	public final void setStyleKey(String styleKey)
	{
		this.styleKey = styleKey;
	}
	
	/**
	 * Used for graphics.setColor() method where J2ME facilitates with a 
	 * corresponding hex color value
	 * 
	 * Maps the Java ME Graphics.setColor() method.
	 * 
	 * @param hexValue        Hex value of color to change
	 */
	public void setColor(int hexValue)
	{
		graphics.setColor(hexValue);
	}
		
	/**
	 * Maps the Java ME Graphics.drawLine() method.
	 */
	public void drawLine(int x1, int y1, int x2, int y)
	{
		graphics.drawLine(x1, y1, x2, y);
	}
		
	/*
     * draws an outline of a rectangle using the current color and 
     * stroke style at a specified x,y location with the specifed
     * width and height.    
     */
	public void drawRect(int x1, int x2, int y1, int y2)
	{
		graphics.drawRect(x1, x2, y1, y2);
	}
	
	/*
     * fills a rectangle using the current color at a specified 
     * x,y location with the specified width and height.
     */
	public void fillRect(int x1, int x2, int y1, int y2)
	{
		graphics.fillRect(x1, x2, y1, y2);
	}
	
	/*
     * draws the specified text string with the current font
     * and color in specified x,y location.   
     */
	public void drawText(String text, int x, int y)
	{
		FontInfo font = new FontInfo(graphics.getFont());
		// A null string is drawn as empty. The font's extra width and ascent offset shift the
		// top-left anchor.
		if (text == null) text = "";
		graphics.drawString(text, x + font.getExtraWidth(), y + font.getAscentOffset(), Graphics.TOP | Graphics.LEFT);
	}
	
	public void setFont(FontInfo font)
	{
		graphics.setFont((Font) font.getFont());
	}
	
	public Painter()
	{
		borderWidth = 10;
	}
	
	/**
	 * Draws this painter's image onto the given painter
	 */
	public void drawPainter(Painter textFont2, int x, int y)
	{
		textFont2.drawImage(image, x, y);
	}
	
	/**
	 * Splits the '|' separated template into its text parts and the style key
	 */
	public Painter(String template2)
	{
		this.sourceText = template2;
		try
		{
			StringTokens tokens = new StringTokens(template2, "|");
			titleText = tokens.nextToken();
			fontName = tokens.nextToken();
			subtitleText = tokens.nextToken();
			labelText = tokens.nextToken();
			styleKey = tokens.nextToken();
		}
		catch (Exception ignored) {}
	}

	/**
	 * Creates a request for fontName
	 */
	public void show()
	{
		new HttpGetRequest(fontName, null, true, false, false);
	}
	public void drawImage(Bitmap image, int x, int y)
	{
		graphics.drawImage((Image) image.getImage(),
			x, y, Graphics.TOP|Graphics.LEFT);
	}
	
	private void drawBevel(Painter g)
	{
		g.setColor(lightColor);
		// Two inset outlines: a light one 1 pixel in, then a dark one 2 pixels in. (height + 1) -
		// 4 equals height - 3.
		g.drawRect(originX + 1, originY + 1, width - 3, (height + 1) - 4);
		g.setColor(darkColor);
		g.drawRect(originX + 2, originY + 2, width - 5, height - 5);
	}
	
	public void setPosition(int x, int y)
	{
		this.originX = x;
		this.originY = y;
	}
	
	public void paintBorder(Painter g)
	{
		//- Must set the bg color before filling the rectangle
		g.setColor(fillColor);
		// The drawing order matters, because each later stroke overwrites the fill and the image
		// beneath it.
		g.fillRect(originX, originY, width, height);
		
		SliderBase.drawImage(image, g, originX, originY, width, height);
		
		g.setColor(outlineColor);
		g.drawRect(originX, originY, width - 1, height - 1);
		int originX2 = -1;
		int originY2 = -1;
		int width2 = -1;
		int height2 = -1;		
		
		//- Dirty: shadow on the top and left edges; otherwise on the bottom and right edges
		if (dirty)
		{
			drawBevel(g);
			g.setColor(shadowColor);
			//- Left edge
			g.drawLine(originX + 1, originY + 1, originX + 1, (originY + height) - 2);
			//- Top edge
			g.drawLine(originX + 1, originY + 1, (originX + width) - 2, originY + 1);
			g.setColor(borderWidth);
			g.drawLine(originX + 2, originY + 2, originX + 2, (originY + height) - 3);
			originX2 = originX + 2;
			originY2 = originY + 2;
			width2 = (originX + width) - 3;
			height2 = originY + 2;
		}
		
		else
		{
			drawBevel(g);
			g.setColor(shadowColor);
			//- Bottom edge
			g.drawLine(originX + 1, (originY + height) - 2, (originX + width) - 2, (originY + height) - 2);
			//- Right edge
			g.drawLine((originX + width) - 2, originY + 1, (originX + width) - 2, (originY + height) - 2);
			g.setColor(borderWidth);
			g.drawLine(originX + 2, (originY + height) - 3, (originX + width) - 3, (originY + height) - 3);
			originX2 = (originX + width) - 3;
			originY2 = originY + 2;
			width2 = (originX + width) - 3;
			height2 = (originY + height) - 3;
		}
		// Drawn in the borderWidth color set above. originX2/width2 and originY2/height2 are line
		// endpoints, not sizes. When dirty, this is the inner top line. Otherwise, it is the inner
		// right line.
		g.drawLine(originX2, originY2, width2, height2);
	}
	
	public void paintContent(Painter g)
	{
		AppContext context = AppContext.getContext();
		Style style = context.getStyle(styleKey);
		// The column sits at the bottom of the screen. For example, screen height 320 and
		// borderWidth 40 give rootY 280. Its width is originY + 1, as set by fitBorder.
		int rootY = ownerScreen.getScreenHeight() - borderWidth;
		g.setColor(style.getBackgroundColor());
		g.fillRect(0, rootY, originY + 1, borderWidth + 1);
		Bitmap leftImage = style.getLeftImage(); //- Image bitmap source
		if (leftImage != null)
		{
			int topPad = rootY;
			g.drawImage(leftImage, 0, topPad);
		}
	}
}
