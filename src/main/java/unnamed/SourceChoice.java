package unnamed;

/**
 * Картинка с основным и запасным источником
 */
public final class SourceChoice extends LabelItem
{
   // основной и запасной источник
   public Bitmap primaryUrl, fallbackUrl;
   // флаг, передаваемый при загрузке картинки
   public boolean useFallbackUrl;

   public SourceChoice(Bitmap primaryUrl, Bitmap fallbackUrl, boolean useFallbackUrl)
   {
      super(null);
      this.useFallbackUrl = true;
      this.primaryUrl = primaryUrl;
      this.fallbackUrl = fallbackUrl;
      this.useFallbackUrl = useFallbackUrl;
   }

   /**
    * получить отступ
    */
   public final int computePreferredWidth()
   {
      return 0;
   }

   /**
    * Выбрать источник картинки
    */
   private Bitmap chooseSource()
   {
      Bitmap box = null;
      // запасной источник используется, если флаг страницы выставлен и он задан
      if (AppEngine.getInstance().getDisplay().display.isLandscape() &&
              this.fallbackUrl != null)
      {
         box = fallbackUrl;
      } else
      {
         box = this.primaryUrl;
      }
      return box;
   }

   public final void setPrimaryUrl(String pref)
   {
      this.primaryUrl = ImageCache.loadImage(pref, useFallbackUrl);
   }

   public final void setFallbackUrl(String path)
   {
      this.fallbackUrl = ImageCache.loadImage(path, useFallbackUrl);
   }

   public final void doLayout()
   {
      // получить картинку
      Bitmap box = chooseSource();
      if (box != null)
      {
         setUsedWidth(box.getWidth());
         setItemHeight(box.getHeight());
      }
   }

   public final void paint(Painter graphics, int xStart, int yStart, int w, int h, int xi, int yi, int textColor,
                           Bitmap path)
   {
      // выбрать источник и нарисовать картинку
      Bitmap box = chooseSource();
      if (box != null)
      {
         graphics.drawImage(box, this.itemLeft, super.itemTop);
      }
   }
}
