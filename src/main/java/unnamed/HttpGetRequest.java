package unnamed;

import java.util.Vector;

import javax.microedition.io.HttpConnection;

/**
 * GET request: the parameters go into the query string of the URL. The last constructor flag says
 * whether the request may go through the proxy when its host is not the home host.
 */
public class HttpGetRequest extends HttpRequest {

	private boolean viaProxy;

	public HttpGetRequest(String url, Vector params, boolean remember, boolean captureCookies, boolean viaProxy) {
		super(url, params, remember, captureCookies);
		this.viaProxy = viaProxy;
	}

	public String getMethod() {
		return "get";
	}

	/**
	 * The URL with the encoded parameters as its query string. Parameter names are not encoded
	 * (a form field's name may hold "<Content-Type: text>"), so the characters a URL cannot hold
	 * are escaped here.
	 */
	public String getTarget() {
		String query = getParams();
		if (query.length() == 0) {
			return url;
		}
		StringBuffer target = new StringBuffer(url).append(url.indexOf('?') < 0 ? '?' : '&');
		for (int i = 0; i < query.length(); i++) {
			char c = query.charAt(i);
			if (c <= ' ' || c >= 127 || "<>\"{}|\\^`#".indexOf(c) >= 0) {
				target.append(AppContext.urlEncode(String.valueOf(c)));
			} else {
				target.append(c);
			}
		}
		return target.toString();
	}

	/**
	 * Sends the GET and reads the reply; null on any failure.
	 */
	public byte[] send() {
		HttpConnection http = null;
		try {
			http = openConnection(viaProxy);
			http.setRequestMethod(HttpConnection.GET);
			if (AppEngine.debugSetting.equals("true")) {
				System.out.println("************** GET ***************");
				System.out.println("Url=" + getTarget());
				System.out.println("************* /GET ***************");
			}
			return readResponse(http);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (http != null) {
					http.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
