/*
 * Script function deviceDescription() that returns AppEngine.deviceSetting as a string value for
 * an empty argument list; arguments or any other failure raise a ScriptException with the stack
 * text.
 */
package unnamed;

public final class DeviceDescriptionFunction extends PlatformRequest {
	public DeviceDescriptionFunction() {
		super("deviceDescription()");
	}

	public final PlatformRequest evaluate(ArgStack stack) throws ScriptException {
		try {
			ArgStack data = (ArgStack) stack.pop();
			if (AppContext.isEmptyArgs(data)) {
				return new StringValue(AppEngine.deviceSetting);
			} 
			throw new ScriptException(stack.text);
		}catch(Exception e) {
			throw new ScriptException(stack.text);
		}
	}
}
