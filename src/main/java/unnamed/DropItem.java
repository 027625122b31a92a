package unnamed;

/**
* DropItem represents a sub item of a drop down menu.
* 
**/
public final class DropItem extends BaseItem
  {

 /**
  * The drop down menu that owns this item. 
  **/
  public DropDown parent; 


 /**
  * The text of this menu sub item. 
  **/
  public String text;


 /**
  * Creates a new menu sub item from the specified text.
  **/

  public DropItem(String string)
    {
    text=string;
    } //end constructor


 /**
  * Returns true if this item is currently the selected item of the owning
  * drop down menu.
  * @return True if this item is currently selected, false otherwise.
  **/

  public final boolean isSelected()
    {
    // Relies on parent having been set by DropDown.layoutBars. The comparison is by identity.
    if (parent.getSelectedItem()!=this)
    {
      return false;
    }
    else
    {
      return true;
    }
    //end if
    } //end isSelected

 /**
  * Calculates and returns the width in pixels of this item.
  **/

  public final int computePreferredWidth()
    {
    // Two pixels of padding around the text width.
    int width=AppContext.getContext().getStyle(styleName).font.stringWidth(text)+2;
    setUsedWidth(width);
    
    return width;
    } //end computeWidth


 /**
  * Paints this item at the given offset within the owning drop down menu. 
  **/

  public final void paint(Painter canvas,int mx,int my,int gx,int gy,int foreColor,int foreColor2,int borderColor,Bitmap backgroundImage)
    {
    FontInfo font=AppContext.getContext().getStyle(styleName).font;
    
    int height=getItemHeight();  
    int width=getUsedWidth();
    int textHeight=font.getLineHeight();
    int colIndex=mx+super.itemLeft;
    int rowIndex=my+super.itemTop;

  //------------------ selected cell
    canvas.setColor(foreColor);
    canvas.fillRect(colIndex,rowIndex,width,height);

    drawImage(backgroundImage,canvas,colIndex,rowIndex,width,height);

  //------------------ outer border
    if (borderColor!=-1)
    {
      canvas.setColor(borderColor);
      // The border starts one pixel left of the filled cell.
      canvas.drawRect(colIndex-1,rowIndex,width,height-1);
    }
    
  //------------------ text
    canvas.setColor(foreColor2);
    canvas.setFont(font);

    // Centres the text vertically, at least 1 pixel down. A height of 21 with text of 13 gives 4.
    int fitHeight=(height-textHeight)/2;
    if (fitHeight<1) fitHeight=1;

    canvas.drawText(text,colIndex+2,my+super.itemTop+fitHeight);
    } //end paint

  } //end DropItem
