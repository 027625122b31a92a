/*
 * Runs scheduled script actions on one background worker thread, and also serves as a small
 * storage command object. The singleton's constructor starts the worker, which takes queued
 * ScheduledAction tasks oldest first and runs each one's script only while its screen is current
 * and visible. Instances made with the public constructor never start a thread; they carry a mode,
 * name, data and Tokenizer for execute() to save, load or clear.
 */
package unnamed;

import java.util.Stack;

public final class ActionQueue implements Runnable {
   private static ActionQueue instance;
   private Object lock;
   private Stack tasks;
   public Tokenizer target;
   public byte[] data;
   public String name;
   public short mode;

   public void run() {
      while(true) {
         try {
            while(true) {
               if(this.tasks.size() > 0) {
                  // Tasks are inserted at index 0 and popped from the end, so they run in the
                  // order they were enqueued.
                  ScheduledAction task = (ScheduledAction)this.tasks.pop();
                  Screen current = AppContext.get().getCurrentScreen();
                  Screen screen = task.screen;
                  // Only actions of the live current screen run; others are stopped
                  if(screen == current && screen != null && !screen.disposed) {
                     if(screen.isVisible()) {
                        task.runScriptIfRunning();
                     }
                     continue;
                  }

                  // An action whose screen is no longer current, or has been disposed, is halted,
                  // which also ends the action's own enqueue loop.
                  task.halt();
                  continue;
               }

               try {
                  Thread.sleep(500);
               } catch (Exception e) {
               }

               // After a short pause the worker waits only if nothing arrived meanwhile, checked
               // under the lock so that a notify from enqueue is not lost.
               synchronized(this.lock) {
                  if(this.tasks.size() < 1) {
                     try {
                        this.lock.wait();
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public void enqueue(ScheduledAction task) {
      this.tasks.insertElementAt(task, 0);
      // Only the step from empty to one task notifies, because the worker waits only after finding
      // the stack empty.
      if(this.tasks.size() == 1) {
         synchronized(this.lock) {
            this.lock.notify();
         }
      }
   }

   /**
    * Mode 0 saves data under name, mode 1 loads it, mode 2 clears the target's data, and any other
    * mode does nothing.
    */
   public final void execute() {
      if(this.mode == 0) {
         Tokenizer.saveData(this.target, this.name, this.data);
      } else {
         if(this.mode == 1) {
            Tokenizer.loadData(this.target, this.name);
            return;
         }

         if(this.mode == 2) {
            this.target.clearData();
         }
      }
   }

   /**
    * Creating the singleton starts the worker thread, so the first getInstance call launches it.
    */
   private ActionQueue() {
      this.lock = new Object();
      this.tasks = new Stack();
      new Thread(this).start();
   }

   /**
    * The origin argument is not stored.
    */
   public ActionQueue(Tokenizer origin, String name, byte[] data, Tokenizer target, short mode) {
      this.mode = -1;
      this.name = name;
      this.data = data;
      this.target = target;
      this.mode = mode;
   }

   public static ActionQueue getInstance() {
      if(instance == null) {
         instance = new ActionQueue();
      }

      return instance;
   }
}
