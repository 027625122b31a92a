/*
 * Command with no video capture whose isRunning always reports true.
 */
package unnamed;

public final class StaticItem extends AbstractCommand
{

    public final boolean isRunning()
    {
        return true;
    }

    public StaticItem(String s)
    {
        super(null, s);
    }
}
