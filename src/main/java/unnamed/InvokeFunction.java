/*
 * Script function invoke() that takes a scheme and a target and opens the lower-cased scheme, a
 * colon and the target in the browser. For example, ("TEL", "123") opens "tel:123". It returns a
 * null value.
 */
package unnamed;

import java.util.Vector;

public final class InvokeFunction extends PlatformRequest {
   public InvokeFunction() {
      super("invoke()");
   }
   
   public final PlatformRequest evaluate(ArgStack stack) throws ScriptException {
      try {
         ArgStack arg = (ArgStack) stack.pop();
         Vector list = AppContext.popList(arg);
         String scheme = (String) list.elementAt(0);
         list.elementAt(1);

         AppContext.getContext().getBrowser().open(scheme.toLowerCase() + ":" + list.elementAt(1));
         
         return new NullFunction();
      } catch(Exception e) {
         throw new ScriptException(stack.text);
      }
   }
}
