package unnamed;

import java.util.Stack;

/*
   RequestQueue

   Purpose: background thread that services queued ThreadRunner entries.
            An instance can also hold a single store operation (save, delete or clear).
*/
public final class RequestQueue implements Runnable {

    public short type;          // 0 = save, 1 = delete, 2 = clear
    public byte[] bytes;        // bytes to save
    public StringTokens store;  // store the operation works on
    public String key;          // key of the entry

    private static RequestQueue instance;
    private Object lock; // handle to object for thread synchronization
    private Stack pending; // stack of objects waiting to be serviced.

    public static RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }
    private RequestQueue() {
        lock = new Object();
        pending = new Stack();
        // Each queue instance made here starts one worker thread.
        new Thread(this).start(); // start up the thread.
    }

    // Add a request to the queue
    public void enqueue(ThreadRunner runner) {

        // Inserting at the front while pop takes from the end serves runners in arrival order.
        pending.insertElementAt(runner, 0);

        // Wake the thread if it is waiting on an empty queue
        if (pending.size() == 1) {
            synchronized (lock) {
                lock.notify(); // there is a thread suspended on lock, so notify it.
            }
        }
    }

    //******************************************************************
    // What we do with the data depends on the type
    public final void execute()
	{
		switch(type){

		case 0:
			StringTokens.saveEntry(store, key, bytes);
			break;

		case 1:
			StringTokens.deleteEntry(store, key);
			break;

		case 2:
			store.clear();
			break;
		default:
			break;
		}
	}

	/**
	 * Instances built here hold a single store operation with no thread or queue; only execute()
	 * applies.
	 */
	public RequestQueue(StringTokens frontStore, String name, byte[] data, StringTokens backStore, short opType) {
        type = -1;
        key = name;
        bytes = data;
        store = backStore;
        type = opType;
    }

    public void run() {

        // here is where we do the important work for the thread
        while (true) {
            // Any exception is logged and the worker keeps looping.
            try {
                while (true) {
                    if (pending.size() > 0) {
                        ThreadRunner runner = (ThreadRunner) pending.pop();
                        DisplayScreen display = AppEngine.getInstance().getDisplay();
                        DisplayScreen runnerScreen = runner.screen;
                        // A runner is served only when its screen is the current, non-null display
                        // and input is not blocked. It then runs only while shown; all other
                        // runners are stopped.
                        if (runnerScreen == display && runnerScreen != null && !runnerScreen.inputBlocked) {
                            if (runnerScreen.isOnDisplay()) {
                                runner.runScriptIfRunning();
                            }
                            continue;
                        }
                        runner.halt();
                        continue;
                    }
                    try {
                        Thread.sleep(500);
                    }
                    catch (Exception e) {}

                    // nothing pending, so suspend ourselves 'til we get work; checked under the
                    // lock so that a notify from enqueue is not lost
                    synchronized (lock) {
                        if (pending.size() < 1) {
                            try {
                                lock.wait(); // block until we get notified.
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
