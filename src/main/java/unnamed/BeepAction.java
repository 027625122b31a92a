/*
 * Script function beep() that pops its argument list, reads the first three entries as integers
 * and plays a tone with them through the MIDP Manager.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.media.Manager;

/**
 * Звуковой сигнал
 */
public final class BeepAction extends PlatformRequest
{
   public final PlatformRequest evaluate(ArgStack stack) throws ScriptException
   {
      try
      {
         Vector toks;
         ArgStack args = (ArgStack)stack.pop();
         toks = AppContext.popList(args);
         // Entries 0, 1 and 2 are passed as note, duration in milliseconds and volume; a missing
         // or non-numeric entry ends in the catch below.
         Manager.playTone(
                 Integer.parseInt((String)toks.elementAt(0)),
                 Integer.parseInt((String)toks.elementAt(1)),
                 Integer.parseInt((String)toks.elementAt(2)));
         return new NullFunction();
      } catch (Exception e)
      {
         e.printStackTrace();
         throw new ScriptException(stack.text);
      }
   }

   public BeepAction()
   {
      super("beep()");
   }
}
