/*
 * Script function clean(): with no arguments it clears the Tokenizer at once, otherwise it shows
 * an alert built from the arguments and starts a CleanupThread given this action.
 */
package unnamed;

/**
 * Чистка
 */
public final class CleanAction extends CommandFunction
{
   public CleanAction()
   {
      super("clean()");
   }

   public final Function execute(ActionArgs argStack) throws ActionException
   {
      try
      {
         ActionArgs args = (ActionArgs)argStack.nextArg();
         if (!Engine.checkNoArgs(args))
         {
            // есть аргументы: показать сообщение и запустить поток
            new AlertFunction().call(args);
            new CleanupThread(this).start();
         } else
         {
            // без аргументов очистить сразу
            Tokenizer.getInstance().clearAll();
         }
         return new NullFunction();
      } catch (Exception ex)
      {
         // Any failure, including a bad cast of the next argument, is rethrown as ActionException
         // named after the function.
         throw new ActionException(argStack.functionName);
      }
   }
}
