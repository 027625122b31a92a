/*
 * Scroll bar whose bounds, scroll step and foreground strip depend on an orientation flag and a
 * thickness; layoutBars sets the bounds and step, and paint draws the background, the thumb and
 * then the strip.
 */
package unnamed;

/**
 * Полоса прокрутки с выбором ориентации
 */
public final class ReverseLayout extends ScrollBar
{
   // размеры полосы
   private int firstValue, secondValue;
   // ориентация
   private boolean reverse;

   /**
    * secondValue stays -1 until paint runs for the first time.
    */
   public ReverseLayout(int firstValue, boolean reverse)
   {
      // запомнить
      this.firstValue = firstValue;
      this.reverse = reverse;
      // первое положение
      this.secondValue = -1;
   }

   /**
    * Отступ
    */
   public final int getPadding()
   {
      return 1;
   }

   /**
    * Разложить полосу прокрутки
    */
   public final void layoutBars()
   {
      // For firstValue 5, reverse gives start 1, end 5 and step 3, while the other orientation
      // gives start 5, end 1 and step 7.
      int p;
      // определить границы в зависимости от ориентации
      if (reverse)
      {
         setStart(1);
         display.setScrollStep(3);
         p = firstValue;
      } else
      {
         setStart(firstValue);
         display.setScrollStep(firstValue + 2);
         p = 1;
      }
      setEnd(p);
   }

   // нарисовать полосу прокрутки
   public final void paint(ScreenPainter canvas, int x, int y, int x2, int y2, int color, int color2,
                           int transparent, UrlSource image)
   {
      // заполнить фон
      canvas.setColor(color);
      canvas.fillRect(x, y, length, display.getHeight());
      drawThumb(image, canvas, x, y, length, display.getHeight());
      // вторая величина зависит от ориентации
      secondValue = reverse ? display.getHeight() : length;
      canvas.setColor(color2);
      Engine.getScreen().setFont(fontName);
      int w, h;
      // Reverse draws a strip firstValue wide at x2 spanning the display height from y; otherwise
      // a strip firstValue high at y2 spanning length from x.
      if (reverse)
      {
         w = firstValue;
         h = secondValue;
         y2 = y;
      } else
      {
         w = secondValue;
         h = firstValue;
         x2 = x;
      }
      canvas.fillRect(x2, y2, w, h);
   }
}
