/*
 * Background thread that installs a pending screen once the screen listener stops being busy,
 * sleeping 100 ms between checks until then. If the pending screen differs from the held page, it
 * shows a message surface, reloads the registry script with the previous page current, then makes
 * the new screen current and shows it once the app is ready. Otherwise it goes back to the
 * previous page. Either branch clears the load-done flag and ends the thread.
 */
package unnamed;

public final class PageRefreshThread extends Thread {

    /**
     * AppContext
     */
    private final AppContext app;

    /**
     * Begins page refresh thread
     */
    public final void run()
    {
        do
        {
            if(app.getScreenListener().busy)
                try
                {
                    sleep(100L);
                }
                catch(Exception exception) { }
            else
            {
                Screen screen = app.getScreenListener().takePendingScreen();
                if(app.getPageHolder().getPage() != screen)
                {
                    Surface surface = new Surface(app.getScreenListener().getMessage());
                    surface.show();
                    // The previous page is made current only while the script loads; the new
                    // screen replaces it afterwards.
                    app.setCurrentPage(app.getScreenListener().previousPage);
                    app.getRegistry().loadScript();
                    app.setNotified(false);
                    app.setInitDone(true);
                    app.setCurrentPage(screen);
                    app.getRegistry().release();
                    if(screen != null)
                        try
                        {
                            // Waits on the lock unless the app is already ready, so the screen is
                            // never shown early.
                            synchronized(app.getLock())
                            {
                            	if(!app.isReady())
                                {
                                    app.getLock().wait();
                                }
                            }
                            screen.show();
                        }
                        catch(Exception exception1) { }
                } else
                {
                    app.showPreviousOrBack();
                }
                app.setLoadDone(false);
                return;
            }
        } while(true);
    }

    /**
     * Constructor ex:  PageRefreshThread(AppContext)
     */
    public PageRefreshThread(AppContext appcontext)
    {
        app = appcontext;
    }
}
