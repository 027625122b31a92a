/*
 * Registers loadAudio(), whose loadFile passes the path to ResourceLoader with true.
 */
package unnamed;

public final class LoadAudioCommand extends LoadImageFunction
{
    public final void loadFile(String s)
    {
        ResourceLoader.load(s, true);
    }

    public LoadAudioCommand()
    {
        super("loadAudio()");
    }
}
