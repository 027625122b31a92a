/*
 * Lays out one row that mixes strings and bitmaps from the given vector, skipping elements of any
 * other type. doLayout raises the height to fit the tallest bitmap plus 2, computePreferredWidth
 * adds each element's width plus 2, and paint walks the same list left to right, centring each
 * element vertically. Only computePreferredWidth checks the vector for null; the other methods
 * need it set.
 */
package unnamed;

import java.util.Vector;

public class TextFlow extends BaseItem
{
	private Vector items;
	
	/**
	 * Returns the first String element, passing over bitmaps, or null when there is none.
	 */
	public final String getFirstText()
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (items.elementAt(i) instanceof String)
				return (String) items.elementAt(i);
		}
		return null;		
	}
	
	public void doLayout()
	{
		super.doLayout();
		// Starts from the base layout height, so bitmaps can only raise it: a 20-high bitmap
		// against a height of 15 gives 22.
		int maxHeight = super.getItemHeight(); //- current height
		for (int i = 0; i < items.size(); i++)
		{
			Object currObj = items.elementAt(i);
			if (currObj instanceof Bitmap)
			{
				Bitmap image = (Bitmap) currObj;
				int imageHeight = image.getHeight();
				if (imageHeight + 2 > maxHeight)
					maxHeight = imageHeight + 2; //- +2 padding
			}
		} 
		setItemHeight(maxHeight);
	}
	
	public TextFlow(Vector items)
	{
		this.items = items;
	}
	
	/**
	 * Total width starts at 1 and adds each object's width plus 2. For example, text 12 wide and
	 * an image 10 wide give 1 + 14 + 12 = 27. The total is stored as the item's width.
	 */
	public int computePreferredWidth()
	{
		FontInfo font = AppContext.getContext().getStyle(styleName).font;
		int itemWidth = 1;
		if (items != null && items.size() > 0)
		{
			for (int i = 0; i < items.size(); i++)
			{
				Object currObject = items.elementAt(i);
				int objectWidth = 0;
				if (currObject instanceof String)
				{
					String currString = (String) currObject;
					objectWidth = font.stringWidth(currString);
				}
				else if (currObject instanceof Bitmap)
				{
					Bitmap currImage = (Bitmap) currObject;
					objectWidth = currImage.getWidth();
				}
				else
					continue;
				itemWidth += objectWidth + 2;  //- spacing boundary
			}
		}
		setUsedWidth(itemWidth);
		return itemWidth;
	}
	
	public void paint(Painter g, int itemX, int itemY, int contentX, int contentY, int backgroundColor, int textColor, int padding, Bitmap indicator)
	{
		super.paint(g, itemX, itemY, contentX, contentY, backgroundColor, textColor, padding, indicator);
		FontInfo font = AppContext.getContext().getStyle(styleName).font;
		int itemHeight = getItemHeight();
		int lineHeight = font.getLineHeight();
		g.setColor(textColor);
		g.setFont(font);
		int x = contentX + 2;  //- spacing boundary
		int objectHeight = 0;
		for (int i = 0; i < items.size(); i++)
		{
			int objectWidth = 0;
			Object currObject = items.elementAt(i);
			if (currObject instanceof String)
			{
				String currString = (String) currObject;
				// Text is centred by line height: item height 20 with line height 12 puts it 4
				// pixels down; a result below 1 is raised to 1.
				objectHeight = (itemHeight - lineHeight) / 2;
				if (objectHeight < 1) objectHeight = 1;
				g.drawText(currString, x, contentY + itemTop + objectHeight);
				objectWidth = font.stringWidth(currString);
			}
			else if (currObject instanceof Bitmap)
			{
				Bitmap currImage = (Bitmap) currObject;
				// Bitmaps are centred by their own height instead of the line height.
				g.drawImage(currImage, x, (itemHeight - currImage.getHeight()) / 2 + (contentY + itemTop));
				objectWidth = currImage.getWidth();
			}
			else
				continue;
			
			// Steps by the same width plus 2 that computePreferredWidth counts for each element.
			x += objectWidth + 2; //- spacing boundary
		}
	}	
}
