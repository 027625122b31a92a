package unnamed;

/**
 * Return type: string
 * Usage: getDeviceInfo()
 * What the device says it is (the microedition.platform property, "" when it says nothing), next
 * to deviceDescription() and carrier(), which give what the settings say.
 */
public final class GetDeviceInfoCommand extends PlatformRequest {
	public GetDeviceInfoCommand() {
		super("getDeviceInfo()");
	}

	public final PlatformRequest evaluate(ArgStack stack) throws ScriptException {
		if (!AppContext.isEmptyArgs((ArgStack) stack.pop())) {
			throw new ScriptException(stack.text);
		}
		String platform = System.getProperty("microedition.platform");
		return new StringValue(platform == null ? "" : platform);
	}
}
