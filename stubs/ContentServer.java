/*
 * Stand-in for the app's content server (which is not part of this project), for trying the app
 * against pages over HTTP. Plain JDK (com.sun.net.httpserver); run it from the repository root:
 *
 *     java stubs/ContentServer.java [port] [folder]
 *
 * port (default 8080) must match the app's base-url and proxy settings; folder (default
 * stubs/site) holds the pages, images and scripts it serves. For GET and POST alike it:
 * - serves the file of the path (a folder gives its index.xml), 404 when there is none;
 * - sets a JSESSIONID cookie when the request brings none;
 * - logs each request's method, path, headers and parameters (query and urlencoded body, the body
 *   gunzipped when it comes with Content-Encoding: gzip);
 * - fills placeholders in text files (.xml, .txt): ${method}, ${params} (every parameter received,
 *   as name=value, ...), ${param:NAME}, ${header:NAME}, ${cookie} (the JSESSIONID received, or
 *   "none");
 * - gzips text replies when the request accepts gzip;
 * - answers as the proxy: /proxy?url=http://... fetches the target from this machine (localhost,
 *   127.x, [::1] only) with the same method (a POST sends the target's query as its body) and
 *   returns its reply (with the header X-Proxy added to the request).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ContentServer implements HttpHandler {

	/** One text per request received, as logged; tests read it. */
	public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	private final File folder;
	private final Random random = new Random();

	public ContentServer(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File folder = new File(args.length > 1 ? args[1] : "stubs/site");
		if (!folder.isDirectory()) {
			folder = new File("site");
		}
		start(port, folder);
		System.out.println("Content server on http://localhost:" + port + "/ serving " + folder.getAbsolutePath());
	}

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", new ContentServer(folder));
		// The proxy asks this same server, so requests must not wait for one another.
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			byte[] body = readAll(exchange.getRequestBody());
			String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
			if (encoding != null && encoding.equalsIgnoreCase("gzip") && body.length > 0) {
				body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			parseParams(exchange.getRequestURI().getRawQuery(), params);
			parseParams(new String(body, "UTF-8"), params);
			String cookie = session(exchange.getRequestHeaders().getFirst("Cookie"));
			if (cookie == null) {
				exchange.getResponseHeaders().add("Set-Cookie",
						"JSESSIONID=" + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + "; Path=/");
			}
			StringBuilder entry = new StringBuilder(method + " " + exchange.getRequestURI().getPath() + "\n");
			for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
				entry.append("  header ").append(header.getKey()).append(": ").append(header.getValue()).append('\n');
			}
			for (Map.Entry<String, String> param : params.entrySet()) {
				entry.append("  param ").append(param.getKey()).append(" = ").append(param.getValue()).append('\n');
			}
			log.add(entry.toString());
			System.out.print(entry);

			if (exchange.getRequestURI().getPath().equals("/proxy")) {
				proxy(exchange, method, params.get("url"), cookie);
			} else {
				serveFile(exchange, method, params, cookie);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, 500, "text/plain", ("error: " + e).getBytes("UTF-8"), false);
		} finally {
			exchange.close();
		}
	}

	private void serveFile(HttpExchange exchange, String method, Map<String, String> params, String cookie)
			throws IOException {
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
		File file = new File(folder, path).getCanonicalFile();
		if (file.isDirectory()) {
			file = new File(file, "index.xml");
		}
		if (!file.getPath().startsWith(folder.getCanonicalPath()) || !file.isFile()) {
			reply(exchange, 404, "text/plain", ("no page " + path).getBytes("UTF-8"), false);
			return;
		}
		byte[] data = readAll(new FileInputStream(file));
		String type = contentType(file.getName());
		boolean text = type.startsWith("text/");
		if (text) {
			data = fill(new String(data, "UTF-8"), exchange, method, params, cookie).getBytes("UTF-8");
		}
		String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		reply(exchange, 200, type, data, text && accept != null && accept.toLowerCase().indexOf("gzip") >= 0);
	}

	private void proxy(HttpExchange exchange, String method, String target, String cookie) throws IOException {
		URL url = target == null ? null : new URL(target);
		if (url == null || !url.getProtocol().equals("http") || !(url.getHost().equals("localhost")
				|| url.getHost().startsWith("127.") || url.getHost().equals("[::1]"))) {
			reply(exchange, 403, "text/plain", ("the proxy fetches only from this machine: " + target).getBytes("UTF-8"),
					false);
			return;
		}
		String query = url.getQuery();
		if (method.equals("POST") && query != null) {
			url = new URL(target.substring(0, target.indexOf('?')));
		}
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(method.equals("POST") ? "POST" : "GET");
		connection.setRequestProperty("X-Proxy", "the content server's proxy");
		copyHeader(exchange, connection, "User-Agent");
		copyHeader(exchange, connection, "Screen-Size");
		copyHeader(exchange, connection, "Application");
		if (cookie != null) {
			connection.setRequestProperty("Cookie", "JSESSIONID=" + cookie);
		}
		if (method.equals("POST")) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write((query == null ? "" : query).getBytes("UTF-8"));
			out.close();
		}
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		byte[] data = in == null ? new byte[0] : readAll(in);
		String type = connection.getContentType();
		reply(exchange, status, type == null ? "application/octet-stream" : type, data, false);
	}

	private static void copyHeader(HttpExchange exchange, HttpURLConnection connection, String name) {
		String value = exchange.getRequestHeaders().getFirst(name);
		if (value != null) {
			connection.setRequestProperty(name, value);
		}
	}

	private static String fill(String page, HttpExchange exchange, String method, Map<String, String> params,
			String cookie) {
		StringBuilder all = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			all.append(all.length() > 0 ? ", " : "").append(param.getKey()).append('=').append(param.getValue());
		}
		StringBuilder out = new StringBuilder();
		int at = 0;
		for (int start = page.indexOf("${"); start >= 0; start = page.indexOf("${", at)) {
			int end = page.indexOf('}', start);
			if (end < 0) {
				break;
			}
			out.append(page, at, start);
			String name = page.substring(start + 2, end);
			String value;
			if (name.equals("method")) {
				value = method;
			} else if (name.equals("params")) {
				value = all.length() > 0 ? all.toString() : "none";
			} else if (name.equals("cookie")) {
				value = cookie == null ? "none" : cookie;
			} else if (name.startsWith("param:")) {
				value = params.get(name.substring(6));
			} else if (name.startsWith("header:")) {
				value = exchange.getRequestHeaders().getFirst(name.substring(7));
			} else {
				value = page.substring(start, end + 1);
			}
			out.append(escape(value == null ? "" : value));
			at = end + 1;
		}
		out.append(page.substring(at));
		return out.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	private static String session(String cookies) {
		if (cookies != null) {
			for (String part : cookies.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equalsIgnoreCase("JSESSIONID")) {
					return pair[1];
				}
			}
		}
		return null;
	}

	/**
	 * Urlencoded pairs; names may hold raw characters such as '<', ':' and spaces.
	 */
	private static void parseParams(String text, Map<String, String> params) {
		if (text == null || text.length() == 0) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(name), decode(value));
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	private static String contentType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".xml")) {
			return "text/xml; charset=UTF-8";
		} else if (lower.endsWith(".txt")) {
			return "text/plain; charset=UTF-8";
		} else if (lower.endsWith(".png")) {
			return "image/png";
		} else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (lower.endsWith(".wav")) {
			return "audio/x-wav";
		} else if (lower.endsWith(".mid")) {
			return "audio/midi";
		}
		return "application/octet-stream";
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] data, boolean gzip)
			throws IOException {
		if (gzip) {
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			GZIPOutputStream out = new GZIPOutputStream(packed);
			out.write(data);
			out.close();
			data = packed.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			exchange.getResponseBody().write(data);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int read = in.read(chunk); read > 0; read = in.read(chunk)) {
			out.write(chunk, 0, read);
		}
		in.close();
		return out.toByteArray();
	}
}
