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
			// Any failure in looking up or playing the widget becomes a ScriptException carrying
			// the argument text.
			VideoCapture widget = ResourceLoader.load(AppContext.evalString(args));
			widget.getPlayerThread();
			return new NullFunction();
		}
		catch (Exception ex)
		{
			throw new ScriptException(args.text);
		}
	}	
}
