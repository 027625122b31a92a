package unnamed;

/**
 * A request whose data is already in memory; getData returns the given array as is, null if built
 * with null.
 */
public final class InlinePage extends Resource {

    /**
     * Byte data
     */
    private byte[] data;

    /**
     * Display page name
     */
    private String name;

    /**
     * Constructor ex: InlinePage(String, byte[])
     * @param name page name
     * @param data byte data
     */
    public InlinePage(String name, byte data[])
    {
        this.name = name;
        this.data = data;
    }

    /**
     * Displays page
     */
    public final void show()
    {
        new Painter(name).show();
    }

    /**
     * Gets page name
     * @return name String
     */
    public final String getName()
    {
        return name;
    }

    /**
     * Gets page data
     * @return data byte
     */
    public final byte[] getData()
    {
        return data;
    }
}
