package unnamed;

/**
 * Задержка
 */
public final class SleepAction extends Function
{
   public SleepAction()
   {
      super("sleep()");
   }

   public final Function call(ActionArgs systemService) throws ActionException
   {
      try
      {
         IntValue element = (IntValue)Engine.evaluate((ActionArgs)systemService.nextArg());
         try
         {
            Thread.sleep(element.value);
         } catch (Exception ie)
         {
            // прерывание сна игнорируется
         }
         return new NullFunction();
      } catch (Exception ex)
      {
         // ну чо: ошибка есть ошибка
         throw new ActionException(systemService.functionName);
      }
   }
}
