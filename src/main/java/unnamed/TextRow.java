package unnamed;

// Page content item representing a row of text and images


public class TextRow extends OwnedItem
  {
  
  public void layoutBars()
    {
    super.layoutBars();

    int layoutHeight=super.getHeight();
    
    for(int i=0;i<items.size();i++)
      {
      Object obj=items.elementAt(i);
      
      if (obj instanceof UrlSource)
        {
        // The row grows to fit the tallest image plus 2 pixels, but never shrinks below the height
        // from super.layoutBars.
        int h=((UrlSource)obj).getHeight()+2;
        
        if(h>layoutHeight)
          layoutHeight=h;
        
        }
      
      }
    
    setHeight(layoutHeight);
    
    } //end layout bars
  
  
  
  
   /**
    * the items in the layout row
    * (Strings, Images, etc)
    */
   private java.util.Vector items;

   /**
    * The constructor takes a vector of items
    * to be laid out next to each other.
    */
   public TextRow(java.util.Vector items)
     {
     this.items=items;
     } //end constructor

   /**
    * compute width gets the width in pixels of the
    * the content of the class as would be displayed
    * in a row.
    */
   public int computeWidth()
     {
     FontWrapper font=Engine.getContext().getStyle(fontName).font;
     // Starts at 1, and each String or UrlSource adds its width plus 2. A null or empty list gives
     // 1. Text 10 wide and an image 16 wide give 31.
     int amt=1;
     
     if (items!=null&&items.size()>0)
       {
       for(int i=0;i<items.size();i++)
         {
         Object obj=items.elementAt(i);
         
         if (obj instanceof String)
           amt+=font.stringWidth((String)obj);
         else if(obj instanceof UrlSource)
           amt+=((UrlSource)obj).getWidth();
         else
           continue;
         
         // add a pad between each item
         amt+=2;
         
         } //end for loop
       
       } //end if
     
     setWidth(amt);
     return amt;
     
     } //end computeWidth
   
   /**
    * Returns the first string in the row, or null if there is none.
    */
   public final String getText()
     {
     // Items that are not Strings are skipped.
     for(int i=0;i<items.size();i++)
       {
       if (items.elementAt(i) instanceof String)
         {
         return (String)items.elementAt(i);
     
         } //end if
       } //end for
     
     return null;
     } //end getText
  
  /**
   * this method takes care of painting the whole row
   */
   public void paint(Canvas canvas,int pw,int ph,int px,int py,int backColor,int foreColor,int borderColor,UrlSource image)
     {
     super.paint(canvas,pw,ph,px,py,backColor,foreColor,borderColor,image);
     
     int amt=px+2;
     FontWrapper font=Engine.getContext().getStyle(fontName).font;
     
     int pHeight=getHeight();
     int textHeight=font.getHeight();
     
     canvas.setColor(foreColor);
     canvas.setFont(font);
    
     for(int i=0;i<items.size();i++)
       {
       Object obj=items.elementAt(i);

       if (obj instanceof String)
         {
         String s1=(String)obj;
      
      //------------------ fit vertically
        int fitHeight=(pHeight-textHeight)/2;
        // Text is centred vertically with at least 1 pixel above it.
        if (fitHeight<1) fitHeight=1;
      
      //------------------ draw text
        canvas.drawString(s1,amt,py+super.top+fitHeight);
        amt+=font.stringWidth(s1);
       
        } //end if
       else if (obj instanceof UrlSource)
         {
         UrlSource img1=(UrlSource)obj;
        
        // After layoutBars the row is at least 2 pixels taller than any image, so this offset is
        // at least 1.
        canvas.drawImage(img1,amt,py+super.top+(pHeight-img1.getHeight())/2);
        amt+=img1.getWidth();
      
        } //end else if
       else
         continue;
      
      amt+=2;
      } //end for

     } //end paint 
  
  
  } //end TextRow
