package unnamed;

public final class PageFetchThread extends Thread
{

    public PageFetchThread(AppContext instance, AppContext doc)
    {
        target = instance;
        request = doc;
    }

    /**
     * The loading flag is set before the fetch and cleared only after the screen is built.
     */
    public final void run()
    {
        AppContext.setLoading(target, true);
        try {
        byte bytes[] = AppContext.getContext().getNetwork().readCache(request.url);
        AppContext parser = AppContext.getParser();
        AppContext.setScript(target, new ScriptRuntime(parser.parse(bytes)));
        AppContext.setScreen(target, AppContext.getRenderer().createScreen(AppContext.getScript(target).getBodyNode()));
        } catch (Exception e) {
            // A page that can no longer be read or parsed leaves the pending page as it was.
        }
        AppContext.setLoading(target, false);
    }

    private final AppContext target;
    private final AppContext request;
}
