/*
 * Script function sleep() that pauses the calling thread for its integer argument in milliseconds
 * and returns a null value; an interrupted sleep ends early without error, and a non-integer
 * argument raises a ScriptException.
 */
package unnamed;

public final class SleepFunction extends PlatformRequest {
   public SleepFunction() {
      super("sleep()");
   }

   public final PlatformRequest evaluate(ArgStack stack) throws ScriptException {
      try {
         IntValue amount = (IntValue) AppContext.evaluateValue((ArgStack) stack.pop());
         try {
            Thread.sleep(amount.value);
         } catch(Exception e) {
         }
         
         return new NullFunction();
      } catch(Exception e) {
         throw new ScriptException(stack.text);
      }
   }
}
