/*
 * Repeats a script on a timer for one screen. start() launches a thread that keeps handing this
 * action to the shared ActionQueue. The queue's worker runs the script while the action is
 * running, and halts the action once its screen stops being current.
 */
package unnamed;

/**
 * While running, it enqueues itself every interval milliseconds; the queue then runs its
 * script on the worker thread.
 */
public final class ScheduledAction extends Expression implements Runnable {
   private String scriptText;
   private int interval;
   private volatile boolean running;
   public Screen screen;

   public final Object getValue() {
      return this.toString();
   }

   public final void runScriptIfRunning() {
      if(this.running) {
         Engine.invoke(this.scriptText);
      }
   }

   public final void halt() {
      this.running = false;
   }

   public final Function call(ActionArgs args) throws ActionException {
      Function token = Engine.readToken(args);
      if(token instanceof SymbolToken && ((SymbolToken)token).isMemberAccess()) {
         String command = (String)args.next();
         if(command.equals("start()")) {
            // Both commands take effect only with an empty argument list; each start() launches
            // another thread.
            if(Engine.isEmpty((ActionArgs)args.next())) {
               this.running = true;
               new Thread(this).start();
            }
         } else if(command.equals("stop()")) {
            if(Engine.isEmpty((ActionArgs)args.next())) {
               this.halt();
            }
         }
      }

      return this;
   }

   /**
    * Expects a string script, then an integer interval in milliseconds.
    */
   public ScheduledAction(ActionArgs args, Screen screen) {
      ActionArgs arguments = (ActionArgs)args.next();
      // The script must be a StringValue and the interval an IntValue, or the casts throw
      // ClassCastException.
      this.scriptText = ((StringValue)Engine.readValue(arguments)).value;
      this.interval = ((IntValue)Engine.readValue(arguments)).value;
      this.screen = screen;
   }

   public final void run() {
      // After halt the loop exits once the current sleep ends, and a copy already queued is
      // skipped by runScriptIfRunning.
      while(this.running) {
         try {
            ActionQueue.getInstance().enqueue(this);
         } finally {
            try {
               Thread.sleep(this.interval);
            } catch (Exception e) {
            }
         }
      }
   }
}
