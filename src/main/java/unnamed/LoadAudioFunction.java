package unnamed;

public final class LoadAudioFunction extends LoadImageFunction
{

    /**
     * Uses the image-loading call path but loads through ResourceLoader with the flag set.
     */
    public final void loadFile(String s)
    {
        ResourceLoader.load(s, true);
    }

    public LoadAudioFunction()
    {
        super("loadAudio()");
    }
}
