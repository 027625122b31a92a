package unnamed;

import java.util.Vector;

import javax.microedition.media.Manager;

/**
 * Звуковой сигнал
 */
public final class BeepAction extends Function
{
   public final Function call(ActionArgs systemService) throws ActionException
   {
      try
      {
         Vector toks;
         ActionArgs args = (ActionArgs)systemService.nextArg();
         toks = Engine.evaluateList(args);
         Manager.playTone(
                 Integer.parseInt((String)toks.elementAt(0)),
                 Integer.parseInt((String)toks.elementAt(1)),
                 Integer.parseInt((String)toks.elementAt(2)));
         return new NullFunction();
      } catch (Exception e)
      {
         e.printStackTrace();
         throw new ActionException(systemService.functionName);
      }
   }

   public BeepAction()
   {
      super("beep()");
   }
}
