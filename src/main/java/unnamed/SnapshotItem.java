/*
 * Focusable page item that shows a camera viewfinder from a VideoCapture and takes snapshots on
 * request. Its behaviour follows the capture's numeric states: previous moves state 3 back to 1,
 * re-enabling moves 2 to 1 once the item has been laid out, and disabling releases the capture.
 */
package unnamed;

public final class SnapshotItem extends SliderBase
{

    public final void previous()
    {
        if(instance.getState() == 3)
        {
            instance.setState(1);
            getOwnerScreen().refreshDisplay();
        }
    }

    public final void paint(Painter painter, int x, int y, int k, int l, int i1, int j1, int k1, Bitmap bitmap)
    {
        // The viewfinder is drawn at the item's x and y on the owning screen in every state.
        instance.showViewfinder((DisplayScreen)getOwnerScreen(), x, y);
        if(instance.getState() == 3)
            return;
    }

    /**
     * Re-enabling moves state 2 to 1 only after doLayout has run. Disabling releases the
     * capture.
     */
    public final void setItemEnabled(boolean flag)
    {
        super.setItemEnabled(flag);
        if(flag)
        {
            if(measured && instance.getState() == 2)
                instance.setState(1);
        } else
        {
            instance.release();
        }
    }

    public SnapshotItem(String s, String s1, String s2, String s3, String s4, String s5)
    {
        // Each item starts its own capture from the six option strings and can take focus.
        instance = AppContext.getContext().startVideoCapture(s, s1, s2, s3, s4, s5);
        takesFocus = true;
    }

    /**
     * Starts a capture with no options and wraps its image bytes in an AppContext; no item is
     * created.
     */
    public static AppContext createSnapshot()
    {
        VideoCapture videocapture = AppContext.getContext().startVideoCapture(null, null, null, null, null, null);
        return new AppContext(videocapture.getImageBytes());
    }

    public final int computePreferredWidth()
    {
        return instance.getPreferredWidth();
    }

    /**
     * The item and its parent row both take the capture's preferred size, and measured is set only
     * after that.
     */
    public final void doLayout()
    {
        setUsedWidth(instance.getPreferredWidth());
        setItemHeight(instance.getPreferredHeight());
        parent.setHeight(instance.getPreferredHeight());
        measured = true;
    }

    /**
     * A failure while taking the snapshot is printed and not propagated.
     */
    public final void next()
    {
        try
        {
            instance.takeSnapshot((DisplayScreen)getOwnerScreen());
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private VideoCapture instance;
    private boolean measured;
}
