package unnamed;

/**
 * Return type: void
 * Usage: loadImage('arrow1.png', 'arrow2.png')
 * Loads each of the comma-separated image names through the ImageCache.
 */
public class LoadImageFunction extends PlatformRequest
{	
	public LoadImageFunction(String key) { super(key); }
	public LoadImageFunction() { this("loadImage()"); }
	
	/**
	 * Not final, so a subclass can change how each name is loaded.
	 */
	public void loadFile(String fileName)
	{
		ImageCache.loadImage(fileName, true);
	}
	
	public final PlatformRequest evaluate(ArgStack args) throws ScriptException
	{
		try
		{
			ArgStack out = (ArgStack) args.pop();
			// Each comma-separated name is evaluated on its own. A failure stops the loop, while
			// images already loaded stay loaded.
			StringTokens fileNames = new StringTokens(out.text, ",");
			while (fileNames.hasMoreElements())
			{
				//- Load each of the file names ...
				loadFile(AppContext.evalString(new ArgStack(fileNames.nextToken())));		
			}
			return new NullFunction();
		}
		catch (Exception ex)
		{
			throw new ScriptException(args.text);
		}
	}	
}
