/*
 * Wraps an LCDUI Image and hands out its size, a Painter that draws onto it, and clipped copies of
 * regions as new Bitmap wrappers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Wraps an image, allowing us to create sub-images
public
final
class Bitmap
{
    public Image image;

    //*******************************************************************
    public Bitmap(Image image)
	{
        this.image = image;
	}

    //*******************************************************************
    public final int getHeight()
    {
        return image.getHeight();
    }

    //*******************************************************************
    public final Object getImage()
    {
        return image;
    }

    //*******************************************************************
    public final Painter getGraphics()
	{
		// LCDUI only gives a Graphics for mutable images and throws IllegalStateException for
		// immutable ones, so this works only on images created mutable.
		Graphics canvas			= image.getGraphics();
		Painter brush			= new Painter(canvas);
		return brush;
	}

    //*******************************************************************
    public final int getWidth()
    {
        return image.getWidth();
    }

    //*******************************************************************
    public final Bitmap getSubImage(int x, int y, int width, int height)
	{
		// Make sure were are not exceeding image boundaries
		Image src = (Image) image;
		// Width and height are capped at the whole image's own size. A request of 200x50 on a
		// 100x80 image becomes 100x50.
		if (width > src.getWidth()) {
			width = src.getWidth();
		}
        if (height > src.getHeight()) {
            height = src.getHeight();
        }

		// Create a subimage
		Image subImage		    	= Image.createImage(src, x, y, width, height, 0);
		Bitmap bitmap	= new Bitmap(subImage);
		return bitmap;
	}
}
