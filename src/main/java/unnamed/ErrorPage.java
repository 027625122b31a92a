/*
 * Resource named by an error page; asking its name shows the painter, then returns its source
 * text.
 */
package unnamed;

public final class ErrorPage extends ResourceBytes
{

    public final String getName()
    {
        painter.show();
        return painter.sourceText;
    }

    public ErrorPage(String errorPageName, Painter painter)
    {
        super(errorPageName);
        this.painter = painter;
    }

    private Painter painter;
}
