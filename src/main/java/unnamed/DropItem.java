package unnamed;

/**
* DropItem represents a sub item of a drop down menu.
* 
**/
public final class DropItem extends OwnedItem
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
    if (parent.getSelected()!=this)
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

  public final int computeWidth()
    {
    // Two pixels of padding around the text width.
    int width=Engine.getContext().getStyle(fontName).font.stringWidth(text)+2;
    setWidth(width);
    
    return width;
    } //end computeWidth


 /**
  * Paints this item at the given offset within the owning drop down menu. 
  **/

  public final void paint(Canvas canvas,int mx,int my,int gx,int gy,int foreColor,int foreColor2,int borderColor,UrlSource backgroundImage)
    {
    FontWrapper font=Engine.getContext().getStyle(fontName).font;
    
    int height=getHeight();  
    int width=getWidth();
    int textHeight=font.getHeight();
    int colIndex=mx+super.left;
    int rowIndex=my+super.top;

  //------------------ selected cell
    canvas.setColor(foreColor);
    canvas.fillRect(colIndex,rowIndex,width,height);

    drawTiled(backgroundImage,canvas,colIndex,rowIndex,width,height);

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

    canvas.drawString(text,mx+2,my+super.top+fitHeight);
    } //end paint

  } //end DropItem
