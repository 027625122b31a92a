package unnamed;

public final class RemoveImageCommand extends Function {


	public RemoveImageCommand() {
		super("removeImage()");
	}


	public final Function call(ActionArgs actionargs) throws ActionException {
		
		try {	
			ActionArgs args = (ActionArgs)actionargs.next();
			// Names are removed one by one; a failure part way leaves earlier removals in place.
			Tokenizer tokenizer = new Tokenizer(args.text, ",");
			
			while (tokenizer.hasMoreElements()) {
				String name = Engine.evalString(new ActionArgs(tokenizer.nextToken()));
				ImageCache.removeImage(name);
			}
			return new NullFunction();
		} 
		catch (Exception e) {
			throw new ActionException(actionargs.text); 
		}
	}
}
