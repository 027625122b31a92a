/*
 * Script function delete(): evaluates each comma-separated argument to a name and removes all the
 * named items from the engine's item collection in one call.
 */
package unnamed;

import java.util.Vector;

public final class DeleteCommand extends Function {


	public DeleteCommand() {
		super("delete()");
	}


	public final Function call(ActionArgs actionargs) throws ActionException {
		
		try 
		{
			ActionArgs args = (ActionArgs)actionargs.next();
			Tokenizer tokenizer = new Tokenizer(args.text, ",");
			Vector names = new Vector();
			
			while (tokenizer.hasMoreElements()) {
				names.addElement(Engine.evalString(new ActionArgs(tokenizer.nextToken())));
			}
			Engine.getItemCollection().removeItems(names);
			return new NullFunction();
			
		} catch (Exception e) { 
			// Any failure, including a missing argument, becomes an ActionException carrying the
			// call text.
			throw new ActionException(actionargs.text); 
		}
	}
}
