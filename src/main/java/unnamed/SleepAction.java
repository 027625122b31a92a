/*
 * Script function sleep() that evaluates its single argument, expects an IntValue and blocks the
 * calling thread for that many milliseconds.
 */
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

   public final Function call(ActionArgs argStack) throws ActionException
   {
      try
      {
         // A non-integer result fails the cast and becomes an ActionException through the outer
         // catch.
         IntValue element = (IntValue)Engine.evaluate((ActionArgs)argStack.nextArg());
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
         throw new ActionException(argStack.functionName);
      }
   }
}
