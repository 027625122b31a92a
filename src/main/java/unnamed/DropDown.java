package unnamed;

/**
*  DropDown represents a selectable item that reveals a drop down
* menu when activated. An arrow image is drawn on a button at the right
* side to denote this ui element as a dropdown menu. 
* 
**/
public final class DropDown extends ChoiceGroup
  {


  /**
  * The arrow image drawn on the button of the drop down menu.
  **/
  private static Bitmap arrowImage;


 /**
  * True if the drop down menu is currently displayed.
  **/
  private boolean active;


 /**
  * Toggled by every key passed to handleKey; only keys arriving while it is
  * true are processed.
  **/
  private boolean ready=true;


 /**
  * True if a delayed relayout is pending for this item.
  **/
  private boolean layoutPending;


 /** 
  * The selected item of this menu when the item is not active.
  **/
  private int savedIndex;


 /**
  * The highlighted sub item of this menu while it is open.
  **/
  private int selectionIndex;


 /**
  * The size in pixels of the square arrow button.
  **/
  private int labelWidth;
  

 /**
  * The total height in pixels taken up by the children of the drop down menu.
  **/
  private int childrenHeight; 


 /**
  * The scroll position of the style saved when the item was laid out.
  **/
  private int savedScroll;




 /**
  * Creates a new drop down menu with the given sub items.
  **/

  public DropDown(DropItem[] items)
    {
    super(items);
    
    takesFocus=true;
    changed=true;
    } //end constructor


 /**
  * Loads the arrow image displayed for drop down menus.
  **/

  static
    {
    byte[] array=AppContext.readResource("drop_arrow.png");
    arrowImage=AppContext.getContext().createImage(array,0,array.length);
    } 


 /**
  * Returns the sub item of this item that is currently selected.
  **/
  
  public final BaseItem getSelectedItem()
    {
    return super.items[selectionIndex];  
    }


 /**
  * Returns the index of the sub item in this menu that is currently selected.
  **/

  public final int getSelectionIndex()
    {
    return selectionIndex;
    }



 /** 
  * Passes every other key event to handleInput.
  * @param input The key code of the key pressed.
  **/

  public final void repeatKey(int input)
    {
    boolean state;
    
    // Calls alternate between being handled and being dropped. ready starts true, so the 1st, 3rd
    // and 5th calls reach handleInput and the others only flip the flag back.
    if (ready)
    {
      dispatchKey(input);
      state=false;
    }
    else
    {
      state=true;
    }
    //end if
      
    ready=state;
    } //end handleKey


 /**
  * Sets the sub item of this drop down menu that should be shown as selected.
  * Indexes past either end wrap around.
  **/

  public final void setSelectionIndex(int index)
    {
    int newIndex;
    
    // Out-of-range indexes are clamped rather than taken modulo. With 3 children, 3 or 40 gives 0,
    // and -1 or -5 gives 2.
    if (index<super.items.length)
    {
      if (index<0)
      {
        newIndex=super.items.length-1;
      }
      else
      {
        newIndex=index;  
      }
      //end if
    }
    else
    {
      newIndex=0;
    }
    //end if
    
    selectionIndex=newIndex;
    } //end moveTo


 /**
  * Restores the scroll position saved at layout time if the drop down
  * menu is open.
  **/

  public final void restoreScroll()
    {
    if (active)
      AppContext.getContext().getStyle(styleName).styleId=savedScroll;
    } //end restoreScroll


 /**
  * Posts the activation command of this drop down item.
  **/

  public final void runClickScript()
    {
    SliderBase.executeScript(clickScript);
    } //end activate


 /**
  * Computes the width in pixels of this drop down item and sets its height. 
  **/
 
  public final int computePreferredWidth()
    {
    DropItem[] childrenCopy=(DropItem[])super.items;
    
    // With no children the item returns 0 before any size is set.
    if (childrenCopy==null)
    {
      return 0;
    } 
    else
    {
      FontInfo font=AppContext.getContext().getStyle(styleName).font;
      // Font height plus 7. labelWidth is always made odd, with height kept at labelWidth+4. For a
      // font height of 12 this gives 19 and 15. For 13 it gives 20 and 16, which are bumped to 21
      // and 17.
      int height=font.getLineHeight()+4+3;
      int menuWidth=0;
      
      labelWidth=height-4;
      if (labelWidth%2==0)
      {
        height++;
        labelWidth++;
      }
      //end if
   
      setItemHeight(height);  
           
      for (int i=0;i<childrenCopy.length;i++)
      {
        int width=childrenCopy[i].computePreferredWidth();

        if (width>menuWidth)
          menuWidth=width;
        //end if
      } //end for
      
      // Example: widest child 40 and labelWidth 15 give 63. setWidth then gives each child 62.
      menuWidth+=labelWidth+8;
      
      setUsedWidth(menuWidth);
      return menuWidth;
      } 
    //end if  
    } //end computeWidth


 /** 
  * Computes the values required to layout the sub items belonging to this drop down menu.
  **/
 
  public final void doLayout()
    {
    childrenHeight=0;
    DropItem[] childrenCopy=(DropItem[])super.items;
    
    if (childrenCopy!=null)
    {
    
      parent.setHeight(getItemHeight());
    
      for (int i=0;i<childrenCopy.length;i++)
      {
        // Only the committed child gets onFocus, and it gets it before its own layout.
        if (i==this.savedIndex)
        {
          childrenCopy[i].activate();
        }
        //end if
   
        childrenCopy[i].parent=this;
        childrenCopy[i].doLayout();
        childrenHeight+=childrenCopy[i].getItemHeight();
      } //end for
      
      // neighbouring children overlap by one pixel
      int spacing=childrenCopy.length-1;
      // Subtracts one pixel per child, matching the height-1 step in paint. Three children of
      // height 20 give 60-3=57.
      childrenHeight-=1+spacing;  
    } 
    //end if
       
    savedScroll=AppContext.getContext().getStyle(styleName).styleId;
    } //end layoutBars


 /** 
  * Handles the key events for opening and closing the menu and for
  * moving between its sub items.
  **/

  public final void dispatchKey(int input)
    {
    int key=AppContext.getContext().getKeyMapper().getGameAction(input);
 
    //------------------ action 5 opens or closes the menu
    if (key==5)
    {
      // While the menu is open, only selectionIndex moves. The closed field keeps showing
      // savedIndex until the menu is closed with action 5.
      active=!active;
     
      if (active)
      {
        selectionIndex=savedIndex;
      }
      else
      {
        // Closing with action 5 commits the highlighted item and posts the activation command.
        savedIndex=selectionIndex;
        AppContext.writeChoices(this);
        runClickScript();
      } 
      //end if
    }
    //------------------ action 4 moves to the next item
    else if ((key==4)&&active)
    {
      int index=selectionIndex+1;
      setSelectionIndex(index);
    }
    //------------------ action 3 moves to the previous item
    else if ((key==3)&&active)
    {
      int index=selectionIndex-1;
      setSelectionIndex(index);
    }
    else if (!active)
    {
      EditableItem page=getOwnerScreen();
      StringTokens tokenizer=page.getFocusController();
      tokenizer.sendKey(input);
    }
    else
    {
      // Any other key while open closes the menu without committing. The next open resets the
      // highlight from savedIndex.
      active=false;
    }
    //end if

    getOwnerScreen().refreshDisplay();
    } //end handleInput


 /** 
  * Sets the width in pixels of this item. The widths of the children are
  * set one pixel smaller.
  **/

  public final void setUsedWidth(int width)
    {
    super.setUsedWidth(width);
    
    DropItem[] childrenCopy=(DropItem[])super.items;
    
    for (int i=0;i<childrenCopy.length;i++)
    {
      childrenCopy[i].setUsedWidth(width-1);
    }
    } //end setWidth


 /** 
  * Responds when this ui item receives focus. 
  **/

  public final void activate()
    {
    EditableItem page=getOwnerScreen();
    StringTokens tokenizer=page.getFocusController();
    int input=tokenizer.keyCode;
    
    // A key code of 0 skips scrolling, but the item is still redrawn and the focus command is
    // still posted.
    if (input!=0)
    {
      int key=AppContext.getContext().getKeyMapper().getGameAction(input);
      // diff is the item's top edge relative to the view.
      int diff=((SliderBase)this).itemTop+tokenizer.offset;

  /*---------------------------------- 
      Actions 4 and 2: scroll forward.
    ----------------------------------*/
      if ((key==4)||(key==2))
      {
        if (tokenizer.scrollable&&overlapsView(page.getVisibleHeight(),tokenizer.offset))
        {
          diff+=getItemHeight();
          
          if (diff>page.getVisibleHeight()&&tokenizer.canScrollForward())
          {
            // Scrolls forward only by the overflow. A diff of 180, a height of 21 and a view of
            // 190 scroll 11.
            tokenizer.scrollForward(diff-page.getVisibleHeight());
          } 
          //end if
        }
        //end if
      } 
  
  /*---------------------------------- 
      Actions 3 and 1: scroll back.
    ----------------------------------*/
      else if ((key==3)||(key==1))
      {
        if ((tokenizer.canScrollBackward())&&overlapsView(page.getVisibleHeight(),tokenizer.offset)&&diff<0&&tokenizer.scrollable)
        {
          // Scrolls back just far enough to bring the top edge to 0.
          tokenizer.scrollBackward(0-diff);
        }
        //end if
      } 
      //end if
    } //end if
    
    super.active=true;
    SliderBase.executeScript(focusScript);
    } //end onFocus

  /** 
   * Paints the contents of this item on screen.
   **/

  public final void paint(Painter canvas,int mx,int my,int gx,int gy,int foregroundColor,int foregroundColor2,int borderColor,Bitmap backgroundImage)
    {
    int width=getUsedWidth()-2;
    int rowIndex=gx;
    int colIndex=rowIndex+width;
    int rowHeight=super.getItemHeight()-2;
    int colHeight=gy;
    int rowIndex2=colHeight+rowHeight; 

  //------------------ selected cell
    canvas.setColor(foregroundColor);
    canvas.fillRect(rowIndex+1,colHeight+1,width-labelWidth+1,rowHeight-1);

    drawImage(backgroundImage,canvas,rowIndex+1,colHeight+1,width-labelWidth+1,rowHeight-1);

  //------------------ outer border
    canvas.setColor(0x808080);
    canvas.drawRect(rowIndex+1,colHeight+1,width-1,rowHeight-1);
    canvas.setColor(0x404040);
    canvas.drawRect(rowIndex+2,colHeight+2,width-3,rowHeight-3);

  //------------------ button
    canvas.setColor(0xD4D0C8);
    canvas.drawLine(rowIndex+2,rowIndex2,colIndex,rowIndex2);
    canvas.drawLine(colIndex,colHeight+2,colIndex,rowIndex2);

    canvas.drawRect(colIndex-labelWidth+2,colHeight+3,labelWidth-4,labelWidth-3);

    canvas.setColor(0xD4D0C8);
    canvas.fillRect(colIndex-labelWidth+2+2,colHeight+3+2,labelWidth-4-2,labelWidth-3-2);

    canvas.setColor(0x808080);
    canvas.drawLine(colIndex-labelWidth+2+1,colHeight+labelWidth,colIndex-2,colHeight+labelWidth);
    canvas.drawLine(colIndex-2,colHeight+3+1,colIndex-2,rowIndex2-2);
    
    canvas.setColor(0xFFFFFF);
    canvas.drawLine(rowIndex+2+1,rowIndex2-1,colIndex-labelWidth+1,rowIndex2-1);   
    
     

    canvas.setColor(foregroundColor2);
    // Always shows the committed item, not the highlighted one.
    canvas.drawText(((DropItem[])super.items)[savedIndex].text,rowIndex+2+1+1+1,colHeight+2+1+1);

  //------------------ image
    int bImageWidth=arrowImage.getWidth();
    int bImageHeight=arrowImage.getHeight();

    // Centres the arrow inside the button. labelWidth 15 with a 7-pixel image gives colIndex-10.
    int arrowX=colIndex-labelWidth+4+(labelWidth-7-bImageWidth)/2+1;
    int arrowY=colHeight+5+(labelWidth-6-bImageHeight)/2+1;

    canvas.drawImage(arrowImage,arrowX,arrowY);
    
    // The first paint after opening only requests a layout. Children are drawn from the next paint
    // on, which clears the flag.
    if (!layoutPending&&active)
    {
      layoutPending=true;
      AppEngine.getInstance().getDisplay().addPendingItem(this);
    }
    else if (active)
    {
      EditableItem page=getOwnerScreen();
      StringTokens tokenizer=page.getFocusController();   
      // Children start on the field's bottom border, overlapping it by one pixel.
      int addOffset=colHeight+(super.getItemHeight()-1);
      int setSize=super.getItemHeight()+childrenHeight;
      int spanSize=colHeight+setSize;
      
      // open the menu upwards when it does not fit below
      if (spanSize>page.getVisibleHeight())
      {
        addOffset=colHeight-childrenHeight;
      }
      
      // When opening upwards, the border rectangle starts at the menu's top so it spans the menu
      // and the field.
      if (addOffset<colHeight)
      {
        colHeight=addOffset;
      }
      //end if

      DropItem[] childrenCopy=(DropItem[])super.items;

      for (int i=0;i<childrenCopy.length;i++)
      {
        // A child is highlighted only while the drop down itself is selected.
        int[] colors=childrenCopy[i].getStyleColors((isActive()&&childrenCopy[i].isSelected()));
        Bitmap image=childrenCopy[i].getStyleImage((isActive()&&childrenCopy[i].isSelected()));
        childrenCopy[i].paint(canvas,rowIndex+1,addOffset,rowIndex,colHeight,colors[0],colors[1],colors[2],image); 
        
        // Each child overlaps the previous one by one pixel.
        addOffset+=childrenCopy[i].getItemHeight()-1;
      } //end for

      if (borderColor!=-1)
      {
        canvas.setColor(borderColor);
        canvas.drawRect(rowIndex,colHeight,getUsedWidth()-1,setSize-1);
      }
      //end if

      AppContext.getContext().getStyle(styleName).styleId=0;
      layoutPending=false;
      } 
      //end if  
      } //end paint

  } //end DropDown
