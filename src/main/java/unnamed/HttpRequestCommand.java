/*
 * Builds an HTTP request from a page element's tokens and its type-42 child elements, then runs it
 * for a script call. The constructor stores url, method, cookie, user agent and a Vector of form
 * parts, and buildRequest turns them into a request object. A "submit()" call hands the request to
 * AppEngine and returns a null result, while "fetch()" reads the response data at once and returns
 * it as trimmed text.
 */
package unnamed;

import java.util.Vector;

public final class HttpRequestCommand extends ExpressionFunction {
	
	private String url;
	
	private String method;
	
	private Vector describe;
	
	private String cookie;
	
	private String userAgent;
	
	public final Object getValue() {
		return toString();
	}
	
	public final PlatformRequest evaluate(ArgStack args) throws ScriptException {
		try {
			String name = (String) args.pop();
			ArgStack s = null;
			if (name.equals("submit()")) {
				s = (ArgStack) args.pop();
				if (AppContext.validateArgs(s)) {
					HttpRequest cmd = buildRequest(true, true);
					AppEngine.getInstance().submitRequest(cmd);
					return new NullFunction();
				}
			} else if (name.equals("fetch()")) {
				s = (ArgStack) args.pop();
				if (AppContext.validateArgs(s)) {
					// Unlike submit(), the request is built with both flags false and its data is
					// read here, so the script gets the body as a string.
					Resource buffer = buildRequest(false, false);
					String content = (new String(buffer.getData())).trim();
					if (AppEngine.debugSetting.equals("true")) {
						System.out.println("*************** FETCH ***************");
						System.out.println(content);
						System.out.println("************** /FETCH ***************");
					}
					return new StringValue(content);
				}
			}
			// A name other than these two, or arguments rejected by validateArgs, reaches this
			// throw; the catch turns any other failure into the same ScriptException.
			throw new ScriptException(args.text);
		} catch (Exception e) {
			throw new ScriptException(args.text);
		}
	}
	
	private HttpRequest buildRequest(boolean redirect, boolean background) {
		HttpRequest r = null;
		// The method was lowercased in the constructor, so "GET" and "Post" also match; get builds
		// an HttpGetRequest with its last flag true, post a plain HttpRequest with false.
		if (method.equals("get")) {
			r = new HttpGetRequest(url, describe, redirect, background, true);
		} else if (method.equals("post")) {
			r = new HttpRequest(url, describe, redirect, background, false);
		}
		r.cookie = cookie;
		r.userAgent = userAgent;
		return r;
	}
	
	public HttpRequestCommand(AppContext context) {
		context.findToken(39);
		StringTokens tempToken = context.findToken(2);
		if (tempToken != null) {
			url = tempToken.value;
		}
		tempToken = context.findToken(54);
		if (tempToken != null) {
			method = tempToken.value.toLowerCase();
		}
		Vector children = context.children;
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				AppContext child = (AppContext) children.elementAt(i);
				if (child.type == 42) {
					StringTokens inputType = child.findToken(81);
					if (inputType != null) {
						String type = inputType.value.toLowerCase();
						StringTokens name = child.findToken(39);
						StringTokens value = child.findToken(84);
						if (name != null && value != null) {
							StringTokens data = null;
							// A part whose input type is not inputTypes[2] carries its type in the
							// name, so name "photo" with type "file" becomes "photo<Content-Type:
							// file>", and its content is the ContextValue's context when the raw
							// value is one.
							if (!type.equals(TextInput.inputTypes[2])) {
								Object rawValue = value.rawValue;
								Object contentValue = null;
								if (rawValue != null && rawValue instanceof ContextValue) {
									contentValue = ((ContextValue) rawValue).context;
								} else {
									contentValue = value.value;
								}
								data = new StringTokens(
									name.value + "<" + "Content-Type" + ": " + type + ">", 
									contentValue
								);
							} else {
								data = new StringTokens(name.value, (Object) value.value);
							}
							// The Vector is created only when a first part is found, so describe
							// stays null for a form without parts.
							if (describe == null) {
								describe = new Vector();
							}
							describe.addElement(data);
						}
					}
				}
			}
		}
		tempToken = context.findToken(25);
		if (tempToken != null) {
			cookie = tempToken.value;
		}
		tempToken = context.findToken(0);
		if (tempToken != null) {
			userAgent = tempToken.value;
		}
	}
}
