/*
 * Script function time() that returns the current time as milliseconds since the epoch in a
 * string; any arguments give a null value instead, and failures raise a ScriptException.
 */
package unnamed;

import java.util.Calendar;

public final class TimeFunction extends PlatformRequest {
	public TimeFunction() {
		super("time()");
	}

	public final PlatformRequest evaluate(ArgStack stack) throws ScriptException {
		ArgStack args = null;
		try {
			args = (ArgStack) stack.pop();
			if(AppContext.isEmptyArgs(args)) {
				Calendar calendar = Calendar.getInstance();
				return new StringValue(""+calendar.getTime().getTime());
			}
		
			return new NullFunction();
		} catch(Exception e) {
			throw new ScriptException(stack.text);
		}
	}
}
