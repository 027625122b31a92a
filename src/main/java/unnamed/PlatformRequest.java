/*
 * Base of the named script functions; its default evaluate implements platformRequest(), which
 * opens an address in the browser and returns a null value.
 */
package unnamed;

public class PlatformRequest {
	
	public String name;

	public PlatformRequest(String name) {
		this();
		this.name = name;
	}

	public PlatformRequest() {
		
	}

	/**
	 * The flag is ignored; this constructor only selects the platformRequest() name.
	 */
	public PlatformRequest(boolean load) {
		this("platformRequest()");
	}

	public PlatformRequest evaluate(ArgStack stack) throws ScriptException {
		String address = AppContext.evalString(stack);
		try {
			String url = address.trim();
			if(!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
			
			AppContext.getContext().getBrowser().open(url);
			return new NullFunction();
		} catch (Exception e) {
			throw new ScriptException(stack.text);
		}
	}

	public static boolean isFunctionName(String token) {
		// Function tokens end in (), like the names the subclasses pass, such as "time()".
		if (!token.endsWith("()"))
			return false;
		return true;
	}
}
