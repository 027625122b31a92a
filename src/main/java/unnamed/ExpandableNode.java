/*
 * Shows an icon, centred in and clipped to the page view, in one of three modes: icon only,
 * expanded with a child ScrollBar drawn over it, or scrolling, where direction keys pan the icon
 * ten pixels at a time. layoutBars sizes the item and builds childNode, so it must run before
 * paint or handleInput touch the child. Reaching a scroll edge, or confirming an expanded child,
 * asks a script for a new map through requestNewMap.
 */
package unnamed;

public final class ExpandableNode extends ScrollBar
  {


    //------------------ Expandable image
    private static UrlSource plusImage,
                            minusImage;

    //------------------ mode
    private int mode=PLUS_MODE;
    /**
     * PLUS_MODE is the starting mode, and SCROLL_MODE is entered only from PLUS_MODE by a
     * direction key; toggleMode never selects it.
     */
    private static final int
    
    //------------------ 'plus' mode: only the icon is shown
                              PLUS_MODE=1,
                              
    //------------------ 'expanded' mode: the child node is drawn over the icon
                              EXPANDED_MODE=2,
                              
    //------------------ 'scroll' mode: roll map
                              SCROLL_MODE=3;
                                       
    
    //------------------ map info 
    private boolean atLeftEdge,
                    atRightEdge,
                    atBottomEdge,
                    atTopEdge;
  
    /**
     * mapId starts as the constructor's mapSize and is replaced by the child's value when an
     * expanded child is confirmed; offsetX and offsetY are the icon's draw offset, centred by
     * layoutBars and then panned and clamped in SCROLL_MODE.
     */
    private int mapId,
                offsetX,
                offsetY; 
                
    private UrlSource icon;
    /**
     * Holds the constructor's path and text; its source and target go into the getNewMap script
     * call, and every pan step is reported to it.
     */
    private Tokenizer source;    
    /**
     * Null until the first layoutBars call, and replaced by a new object on every later one.
     */
    private ScrollBar childNode;

    /**
     * Pixels moved per direction key in SCROLL_MODE, also passed to source.step.
     */
    private static final int MAP_SCROLL_STEP = 10;

    public ExpandableNode(UrlSource img,String path,String text,int mapSize)
      {
      this.icon = img;
      mapId = mapSize;
      source =new Tokenizer(path,text,mapId);
      canFocus = true; 
      canSelect = true;
      } //end constructor
    
    
    public final void layoutBars()
      {
      Page page = getPage();
      int viewHeight = page.getViewHeight();
      // The tile height is capped at the view height, e.g. a 300 pixel icon in a 200 pixel view
      // gives a 200 pixel tile.
      int tileHeight = (icon.getHeight() < viewHeight)?icon.getHeight() : viewHeight;
      setHeight(tileHeight);
      screenBuffer.resize(tileHeight);

      int viewWidth = page.getViewWidth();
      // These centring offsets go negative when the icon is larger than the view or tile, so the
      // icon then starts off screen.
      offsetX = (viewWidth - icon.getWidth()) /2 ;
      offsetY = (tileHeight - icon.getHeight()) /2;
      childNode = new ScrollBar(this,mapId,viewHeight);
      childNode.layoutBars();
      } //end layoutBars
    
    
    public final int computeWidth()
      {
      Page page = getPage();
      int tileWidth = icon.getWidth();
      tileWidth = (tileWidth > page.getViewWidth())?page.getViewWidth():tileWidth;
      setWidth(tileWidth);
      return tileWidth;
      } //end computeWidth
    
    
/*-----------------------------------------------------------------------
 set mode	
-----------------------------------------------------------------------*/
    private void setMode(int m)
      {
      Page page = getPage();
      mode = m;
      page.refresh(); 
      } //end setMode
      
    
/*-----------------------------------------------------------------------
 toggle mode	
-----------------------------------------------------------------------*/
    public final void toggleMode()
      {
      // Any mode other than EXPANDED_MODE, SCROLL_MODE included, switches to EXPANDED_MODE.
      int newMode = mode !=EXPANDED_MODE?EXPANDED_MODE:PLUS_MODE;
      setMode(newMode);
      } //end toggle mode
    
    public final boolean isExpanded()
      { if ( mode!=EXPANDED_MODE) return false; else  return true; }

    
    public final void paint(Canvas canvas,int mx,int my,int gx,int gy,int foreColor,int foreColor2,int borderColor,UrlSource backgroundImage)
      {
      canvas.drawImage(icon,mx+offsetX,my+offsetY);
      
      if (mode==EXPANDED_MODE)
        {
          
        // The child is drawn after the icon, so it covers it.
        childNode.drawBars(canvas,mx,my);
        }  
      
      } //end paint
    
    
/*-----------------------------------------------------------------------
 requests a new map through a script action	
-----------------------------------------------------------------------*/
  
    private void requestNewMap()
      {
      // Passes source and target as quoted strings and mapId as a number; any exception is only
      // printed, so the caller never learns whether the request failed.
      String action ="getNewMap('"+source.getSource()+"',"
      				+"'"+source.getTarget()+"',"+mapId+")";
      Engine caller = new Engine(action,false);
      try
        {
        caller.execute();
        } 
        catch (Exception e)
          { System.err.println(e.getMessage()); }
      } //end requestNewMap
      
    /**
     * Returns the child's value field, the same number that becomes mapId when an expanded child
     * is confirmed.
     */
    public final int getChildWidth()
      { return childNode.value;}
      
/*-----------------------------------------------------------------------
 activate	
-----------------------------------------------------------------------*/
    public final void activate()
      {
      KeyMap keyMap = Engine.getToolkit().getKeyMap();
      // The action 5 key does something only in EXPANDED_MODE with an expanded child, where it
      // requests a new map.
      int key = keyMap.keyForAction(5);
      handleInput(key);      
      } //end activate

/*-----------------------------------------------------------------------
 handle input	
-----------------------------------------------------------------------*/
    
    public final void handleInput(int key)
      {
      Page page = getPage();
      KeyMap keyMap = Engine.getToolkit().getKeyMap();
      int direction = -1;
      int distance  = 1;
 
      int action = keyMap.getAction(key);   
      
      
      // The mode blocks are separate ifs, not an else chain, so a direction key that switches
      // PLUS_MODE to SCROLL_MODE then falls into the scroll block and pans on the same key press.
      if (mode==PLUS_MODE)
        {
        if ((action == 4)||(action == 3)||(action == 1)||(action == 2))
          {
          setMode(SCROLL_MODE); 
          }
        } 
      if (mode==EXPANDED_MODE)
        {
     
        if ((action == 4)||(action == 2))
          {
          childNode.scrollDown();
          page.refresh();
          }
        else if ((action == 3)||(action == 1))
          {
          childNode.toggleMode();
          page.refresh();
          }
        else if ((action==5)&&childNode.isExpanded())
          {
          // The confirmed child's value becomes the map requested.
          mapId=childNode.value;
          requestNewMap();
          }
        
        }
      if(mode==SCROLL_MODE)
        {
        if ((action == 4)||(action == 3)||(action == 1)||(action == 2))
          {
          // A direction whose edge flag is set is ignored and leaves direction at -1; e.g. action
          // 3 with offsetY at 0 raises it to 10, clamping puts it back to 0 and sets atLeftEdge,
          // so the next action 3 requests a new map instead of panning.
          if ((action == 4) && !atRightEdge)
            {
            direction = 2;
            offsetY -=MAP_SCROLL_STEP;
            } //end if
          else if ((action == 3) && !atLeftEdge)
            {
            direction = 1;
            offsetY +=MAP_SCROLL_STEP;
            } //end if
          else if ((action == 1) && !atTopEdge)
            {
            direction = 4;
            offsetX +=MAP_SCROLL_STEP;
            } //end
          else if ((action == 2) && !atBottomEdge)
            {
            direction = 3;
            offsetX -=MAP_SCROLL_STEP;
            } //end
          else
            direction = -1;
          //end if
          
          // at an edge: load the next map instead of scrolling
          if (direction == -1)
            {
            // Returns without stepping source or refreshing the page.
            requestNewMap();
            return ;
            } //end if
            
          source.step(direction,MAP_SCROLL_STEP);
          
          //------------------ ensure not out of bounds
          Page scrollPage = getPage();
          int xLim = scrollPage.getViewWidth();
          int yLim = scrollPage.getViewHeight();
          // Every flag is cleared before clamping, and the else chain clamps at most one bound per
          // key press, so at most one flag is set afterwards.
          atLeftEdge = atRightEdge = atBottomEdge = atTopEdge = false;
          
          if (offsetY > 0)
            {
            offsetY = 0;
            atLeftEdge = true;
            }
          else if (offsetY < yLim - icon.getHeight() )
            {
            // The lower bound is view size minus icon size, e.g. a 200 pixel view and a 300 pixel
            // icon stop offsetY at -100.
            offsetY = yLim - icon.getHeight();       
            atRightEdge = true;
            }
          else if (offsetX > 0)
            {
            offsetX = 0;
            atTopEdge = true;
            }
          else if (offsetX < xLim - icon.getWidth() )
            {
            offsetX = xLim - icon.getWidth();
            atBottomEdge = true;
            } //end if
                
          page.refresh();
          } //end if
      
        }
      
      } //end handleInput
      
    public final void setIcon(String path)
      { icon = ImageCache.loadImage(path,false); } //end setIcon

    /**
     * Exposes the toggle images loaded once by the static initializer.
     */
    public static UrlSource getMinusImage()
      {
      return minusImage;
      } //end getMinusImage
      
      
    public static UrlSource getPlusImage()
      {
      return plusImage;
      } //end getPlusImage
      


/*-----------------------------------------------------------------------
 load expansion toggle images
-----------------------------------------------------------------------*/
    

    static
      {
      byte[] ar = Engine.readResource("plus.png"); 
      plusImage = Engine.getToolkit().createImage(ar,0,ar.length);
 
      ar = Engine.readResource("minus.png");
      minusImage = Engine.getToolkit().createImage(ar,0,ar.length); 
      } //end static Initializer
    
  

  }
