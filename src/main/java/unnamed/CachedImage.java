/*
 * Names a request whose bytes come only from the shared StringTokens cache; the extra constructor
 * flags are ignored.
 */
package unnamed;

public class CachedImage extends HttpGetRequest
{

    public CachedImage(String request, boolean a)
    {
        this(request);
    }

    public CachedImage(String request)
    {
        super(request, null, false, false, false);
    }

    public CachedImage(String request, boolean a, boolean b)
    {
        this(request);
    }

    /**
     * Returns null when the request is not cached; nothing is fetched here.
     */
    public final byte[] getBytes()
    {
        String s = this.request;
        if(StringTokens.getCache().contains(s))
            return StringTokens.getCache().lookup(s);
        else
            return null;
    }

    public final String getRequest()
    {
        return request;
    }

}
