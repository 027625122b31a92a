/*
 * Checks the request rules as plain objects, without the MIDlet: URL resolution, which reads and
 * updates a shared base and path; parameter encoding and request names in HttpGetRequest; and the
 * compressor against java.util.zip. The URL assertions must run in their written order, because
 * each remembered request changes how the next relative URL resolves.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/**
 * The rules the requests rest on: URL resolution against the shared base and path, the form
 * encoding of parameters, the history name of a request, and the gzip compressor (checked against
 * the JDK's gzip).
 */
public class NetRulesTest {

	/**
	 * Builds a request only to read its resolved url; remember decides whether this URL becomes
	 * the new base and path.
	 */
	private static String resolve(String url, boolean remember) {
		return new HttpRequest(url, null, remember, false).url;
	}

	@Test
	public void urlsResolveAgainstTheRememberedBaseAndPath() {
		assertEquals("http://localhost:8080/a/b/page.xml", resolve("http://localhost:8080/a/b/page.xml", true));
		assertEquals("http://localhost:8080/a/b/next.xml", resolve("./next.xml", false));
		assertEquals("http://localhost:8080/a/up.xml", resolve("../up.xml", false));
		// Remembered, so the path becomes /a/b/c/ and the next ./again.xml resolves inside c.
		assertEquals("http://localhost:8080/a/b/c/deep.xml", resolve("./c/deep.xml", true));
		assertEquals("http://localhost:8080/a/b/c/again.xml", resolve("./again.xml", false));
		assertEquals("http://other:9/dir/", resolve("http://other:9/dir/", true));
		assertEquals("http://other:9/dir/x.png", resolve("./x.png", false));
		assertEquals("https://secure/x.xml", resolve("https://secure/x.xml", false));
		assertEquals("http://other:9/", HttpRequest.getSharedBase());
		// A leading slash resolves against the base root, not against the remembered path.
		assertEquals("http://other:9/top.xml", resolve("/top.xml", false));
		// A host with no path gets a trailing slash.
		assertEquals("http://bare/", resolve("http://bare", true));
		assertEquals("http://bare/x.xml", resolve("./x.xml", false));
	}

	@Test
	public void parametersAreFormEncodedAndTheHistoryNameKeepsThemPlain() {
		Vector params = new Vector();
		params.addElement(new StringTokens("q", (Object) "a b&c=d/ä"));
		params.addElement(new StringTokens("photo", (Object) new AppContext("JPEG".getBytes())));
		HttpRequest request = new HttpGetRequest("http://localhost:8080/s.xml", params, false, false, false);
		// Spaces become +, and & = / are percent-escaped; ä is sent as its two UTF-8 bytes C3 A4;
		// the AppContext value is sent as its bytes, JPEG.
		assertEquals("q=a+b%26c%3Dd%2F%C3%A4&photo=JPEG", request.getParams());
		assertEquals("http://localhost:8080/s.xml?q=a+b%26c%3Dd%2F%C3%A4&photo=JPEG", request.getTarget());
		// The history name keeps the parameters unescaped, with the method, URL and parameter text
		// separated by |.
		assertEquals("get|http://localhost:8080/s.xml|q=a b&c=d/ä&photo=JPEG|null|null", request.getName());
	}

	@Test
	public void theCompressorWritesAndReadsGzip() throws Exception {
		AppContext compressor = AppContext.getContext().getCompressor();
		// A fixed seed keeps the data the same on every run; copying bytes from up to 20 positions
		// back gives repeats to compress.
		Random random = new Random(7);
		// Sizes run from empty up to 70000, which is more than 65536 bytes.
		for (int size : new int[] { 0, 1, 100, 5000, 70000 }) {
			byte[] data = new byte[size];
			for (int i = 0; i < size; i++) {
				data[i] = (byte) (i > 20 && random.nextInt(3) > 0 ? data[i - 1 - random.nextInt(20)] : random.nextInt(256));
			}
			byte[] packed = compressor.compress(data);
			// Each round trip is checked both ways: the compressor's output is read by the JDK,
			// and JDK gzip is read by both decompress and wrapGzip.
			assertArrayEquals(data, readAll(new GZIPInputStream(new ByteArrayInputStream(packed))));
			assertArrayEquals(data, compressor.decompress(packed));
			ByteArrayOutputStream jdk = new ByteArrayOutputStream();
			GZIPOutputStream out = new GZIPOutputStream(jdk);
			out.write(data);
			out.close();
			assertArrayEquals(data, compressor.decompress(jdk.toByteArray()));
			assertArrayEquals(data, readAll(compressor.wrapGzip(new ByteArrayInputStream(jdk.toByteArray()))));
		}
		byte[] damaged = compressor.compress("a page, a page, a page".getBytes());
		// Length minus 6 falls in the gzip trailer's CRC-32, so the checksum no longer matches and
		// decompress must return null.
		damaged[damaged.length - 6] ^= 1;
		assertNull(compressor.decompress(damaged));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[512];
		// Reads until read() returns no more bytes.
		for (int read = in.read(chunk); read > 0; read = in.read(chunk)) {
			out.write(chunk, 0, read);
		}
		return out.toByteArray();
	}
}
