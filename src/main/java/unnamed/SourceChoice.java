package unnamed;

/**
 * Картинка с основным и запасным источником
 */
public final class SourceChoice extends LabelItem
{
   // основной и запасной источник
   public UrlSource primaryUrl, fallbackUrl;
   // флаг, передаваемый при загрузке картинки
   public boolean useFallbackUrl;

   public SourceChoice(UrlSource primaryUrl, UrlSource fallbackUrl, boolean useFallbackUrl)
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
   public final int getPadding()
   {
      return 0;
   }

   /**
    * Выбрать источник картинки
    */
   private UrlSource chooseSource()
   {
      UrlSource box = null;
      // запасной источник используется, если флаг страницы выставлен и он задан
      if (AppContext.get().currentPage().sourceFlags.isSet() &&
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

   public final void layoutBars()
   {
      // получить картинку
      UrlSource box = chooseSource();
      if (box != null)
      {
         setEnd(box.getWidth());
         setStart(box.getHeight());
      }
   }

   public final void paint(ScreenPainter graphics, int xStart, int yStart, int w, int h, int xi, int yi, int textColor,
                           UrlSource path)
   {
      // выбрать источник и нарисовать картинку
      UrlSource box = chooseSource();
      if (box != null)
      {
         graphics.drawImage(box, this.size, super.enabled);
      }
   }
}
