package unnamed;

public final class LoadAudioFunction extends LoadImageFunction
{

    /**
     * Uses the image-loading call path but loads through WidgetCache with the flag set.
     */
    public final void loadImage(String s)
    {
        WidgetCache.loadWidget(s, true);
    }

    public LoadAudioFunction()
    {
        super("loadAudio()");
    }
}
