package unnamed;

public final class LoadAudioFunction extends LoadImageFunction
{

    /**
     * Uses the image-loading call path but loads through WidgetCache with the flag set.
     */
    public final void loadImage2(String s)
    {
        ResourceLoader.load(s, true);
    }

    public LoadAudioFunction()
    {
        super("loadAudio()");
    }
}
