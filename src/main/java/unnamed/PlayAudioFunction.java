package unnamed;

/**
 * Return type: null
 * Usage: playAudio('test.mp3')
 */
public final class PlayAudioFunction extends Function
{
	public PlayAudioFunction()
	{
		super("playAudio()");
	}

	public final Function evaluate(ArgStack args) throws ScriptException
	{
		try
		{
			// Any failure in looking up or playing the widget becomes a ScriptException carrying
			// the argument text.
			MediaTemplate widget = WidgetCache.getWidget(AppContext.evalString(args));
			widget.play();
			return new NullFunction();
		}
		catch (Exception ex)
		{
			throw new ScriptException(args.text);
		}
	}	
}
