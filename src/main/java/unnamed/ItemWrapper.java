/*
 * Command built from a video capture and text, passed unchanged to AbstractCommand.
 */
package unnamed;

public final class ItemWrapper extends AbstractCommand
{

    public ItemWrapper(VideoCapture videocapture, String s)
    {
        super(videocapture, s);
    }
}
