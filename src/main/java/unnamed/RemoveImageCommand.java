/*
 * Script function removeImage(): evaluates each comma-separated argument to a name and drops that
 * image from ImageCache; any failure becomes a ScriptException with the call text.
 */
package unnamed;

public final class RemoveImageCommand extends PlatformRequest {


	public RemoveImageCommand() {
		super("removeImage()");
	}


	public final PlatformRequest evaluate(ArgStack actionargs) throws ScriptException {
		
		try {	
			ArgStack args = (ArgStack)actionargs.pop();
			StringTokens tokenizer = new StringTokens(args.text, ",");
			
			while (tokenizer.hasMoreElements()) {
				String name = AppContext.evalString(new ArgStack(tokenizer.nextToken()));
				ImageCache.removeImage(name);
			}
			return new NullFunction();
		} 
		catch (Exception e) {
			throw new ScriptException(actionargs.text); 
		}
	}
}
