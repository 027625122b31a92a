package unnamed;

/**
 * Метод запроса видимости всплывающего окна текущей страницы
 */
public final class PopupVisibleAction extends Function
{
   public PopupVisibleAction()
   {
      super("isPopupVisible()");
   }

   public final Function call(ActionArgs argStack) throws ActionException
   {
      try
      {
         ActionArgs args = (ActionArgs)argStack.nextArg();
         if (Engine.checkNoArgs(args))
         {
            boolean visible = AppContext.get().currentPage().isPopupVisible();
            return new BooleanValue(visible);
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
