package unnamed;

/**
 * Метод запроса текущей позиции прокрутки текущей страницы
 */
public final class ScrollCoordAction extends Function
{
   public ScrollCoordAction()
   {
      super("getScrollCoord()");
   }

   public final Function call(ActionArgs argStack) throws ActionException
   {
      try
      {
         ActionArgs args = (ActionArgs)argStack.nextArg();
         if (Engine.checkNoArgs(args))
         {
            int scrollPosition = AppContext.get().currentPage().scrollBar.position;
            return new IntValue(scrollPosition);
         } else
         {
            // аргументы не допускаются
            throw new Exception();
         }
      } catch (Exception e)
      {
         // ну чо: ошибка есть ошибка
         throw new ActionException(argStack.functionName);
      }
   }
}
