/*
 * Thread that decompresses the source's bytes, parses them into a new function registry for the
 * target, and builds the target's screen from that registry's root item, with the target flagged
 * as loading meanwhile.
 */
package unnamed;

public final class ResourceLoadThread extends Thread {

    private final Engine target;
    private final Engine source;

    /**
     * Loads resource for current page
     */
    public final void run()
    {
        Engine.setLoading(target, true);
        byte bytes[] = Engine.getCurrent().getCompressor().decompress(source.bytes);
        Engine parser = Engine.getParser();
        Engine.setRegistry(target, new FunctionRegistry(parser.parse(bytes)));
        // Reads back the registry set on the previous line, so the two steps must stay in this
        // order.
        Engine.setScreen(target, Engine.getScreenFactory().createScreen(Engine.getRegistry(target).getRootItem()));
        Engine.setLoading(target, false);
    }

    /**
     * Constructor ex:  ResourceLoadThread(Engine, Engine)
     */
    public ResourceLoadThread(Engine target, Engine source)
    {
        this.target = target;
        this.source = source;
    }
}
