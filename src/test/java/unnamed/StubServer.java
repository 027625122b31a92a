package unnamed;

import java.io.File;
import java.util.List;

/**
 * Test helper: the content server stand-in (stubs/ContentServer.java, in the default package, so
 * reached by reflection) on the base-url port, serving stubs/site.
 */
public final class StubServer {

	private final Object server;

	private StubServer(Object server) {
		this.server = server;
	}

	public static StubServer start() throws Exception {
		Class<?> type = Class.forName("ContentServer");
		log().clear();
		return new StubServer(type.getMethod("start", int.class, File.class).invoke(null, 8080, new File("stubs/site")));
	}

	public void stop() throws Exception {
		((com.sun.net.httpserver.HttpServer) server).stop(0);
	}

	/**
	 * The requests received so far, one text each: method and path, then the headers and
	 * parameters.
	 */
	@SuppressWarnings("unchecked")
	public static List<String> log() throws Exception {
		return (List<String>) Class.forName("ContentServer").getField("log").get(null);
	}

	/**
	 * The last request whose first line is that method and path.
	 */
	public static String last(String methodAndPath) throws Exception {
		List<String> log = log();
		synchronized (log) {
			for (int i = log.size() - 1; i >= 0; i--) {
				if (log.get(i).startsWith(methodAndPath + "\n")) {
					return log.get(i);
				}
			}
		}
		return null;
	}
}
