package unnamed;

/**
 * Return type: null
 * Usage: playAudio('test.mp3')
 */
public final class PlayAudioFunction extends PlatformRequest
{
	public PlayAudioFunction()
	{
		super("playAudio()");
	}

	public final PlatformRequest evaluate(ArgStack args) throws ScriptException
	{
		try
		{
			// Any failure in looking up or playing the sound becomes a ScriptException carrying
			// the argument text.
			ResourceLoader.load(AppContext.evalString(args)).startPlaying();
			return new NullFunction();
		}
		catch (Exception ex)
		{
			throw new ScriptException(args.text);
		}
	}	
}
