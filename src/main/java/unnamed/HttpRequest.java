/*
 * Builds HTTP POST requests, resolves their URLs, sends them and reads the replies. Resolution
 * uses a base URL and path segments held in static fields, shared by every request and replaced
 * only by requests made with remember set. getData first looks for bytes stored under getName's
 * key, and otherwise calls send. send opens a connection through openConnection, which may route
 * it through the proxy. It then writes the form body, gzip-compressed when that helps, and hands
 * the connection to readResponse. readResponse gunzips the body when needed and records a
 * JSESSIONID cookie, which later connections send back; reset clears this shared state.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpRequest extends Resource {
   private static final String userAgent;
   /**
    * Directory segments of the last remembered URL; relative URLs are resolved against them.
    */
   private static Vector pathSegments;
   private static Vector pendingRequests;
   /**
    * Stays "default" until a remembered absolute URL replaces it, and openConnection compares it
    * with AppEngine.baseUrlSetting to decide whether to use the proxy.
    */
   private static String baseUrl = "default";
   private static String sessionId;
   private boolean captureCookies = true;
   /**
    * Filled on first use and cleared again only by toProxyQuery.
    */
   private String cachedParams;
   /**
    * Computed once, so it keeps the parameters that were in place at the first getName call.
    */
   private String cachedCacheKey;
   public Vector params;
   public String url;
   public String contentEncoding;
   public String acceptEncoding;

   public String getMethod() {
      return "post";
   }

   /**
    * The URL the request is sent to when it does not go through the proxy.
    */
   public String getTarget() {
      return this.url;
   }

   /**
    * The fifth flag is not used.
    */
   public HttpRequest(String url, Vector params, boolean remember, boolean captureCookies, boolean ignored) {
      this(url, params, remember, captureCookies);
   }

   public static void reset() {
      baseUrl = "default";
      pathSegments = new Vector();
      sessionId = null;
   }

   /**
    * The key is getName's text, so requests with the same method, URL, parameters and encodings
    * share one stored entry.
    */
   public byte[] getCached() {
      String key = this.getName();
      StringTokens store = StringTokens.getInstance();
      if(store.contains(key)) {
         return store.load(key);
      }

      return null;
   }

   /**
    * Serves the cached bytes for this request if present; otherwise it sends the request, and that
    * yields null on failure.
    */
   public byte[] getData() {
      byte[] cached;
      return (cached = this.getCached()) == null ? this.send() : cached;
   }

   public static String getSharedBase() {
      return baseUrl;
   }

   /**
    * After the first call the encoded text no longer follows changes to params unless cachedParams
    * is cleared.
    */
   public final String getParams() {
      if(this.cachedParams == null) {
         this.cachedParams = encodeParams(this.params, true);
      }

      return this.cachedParams;
   }

   public final String getName() {
      if(this.cachedCacheKey == null) {
         try {
            this.cachedCacheKey = this.getMethod() + "|" + this.url + "|" + encodeParams(this.params, false) + "|" + this.contentEncoding + "|" + this.acceptEncoding;
         } catch (Exception e) {
         }
      }

      return this.cachedCacheKey;
   }

   public String toProxyQuery() {
      // The history name keeps the parameters as they were before the proxy's replace them.
      this.getName();
      String target = this.url + "?" + encodeParams(this.params, true);
      Vector entries = new Vector();
      entries.addElement(new StringTokens("url", (Object)target));
      this.params = entries;
      this.cachedParams = null;
      return this.getParams();
   }

   /**
    * Builds "name=value" pairs joined by "&", e.g. a=1 and b=x give "a=1&b=x". AppContext values
    * contribute their data bytes; values of any other type leave the text null.
    */
   public static String encodeParams(Vector params, boolean encode) {
      StringBuffer buffer = new StringBuffer();
      if(params != null) {
         for(int i = 0; i < params.size(); ++i) {
            StringTokens param = (StringTokens)params.elementAt(i);
            String text = null;
            Object value = param.value;
            if(!(value instanceof String)) {
               if(value instanceof AppContext) {
                  // Each byte becomes one character (ISO-8859-1), so binary data such as a picture
                  // goes out unchanged whatever the platform's default encoding.
                  char[] chars = new char[((AppContext)value).bytes.length];
                  for(int c = 0; c < chars.length; ++c) {
                     chars[c] = (char)(((AppContext)value).bytes[c] & 0xff);
                  }
                  text = new String(chars);
               }
            } else {
               text = (String)value;
            }

            if(encode) {
               text = AppContext.urlEncode(text);
            }

            buffer.append(param.name + "=" + text + "&");
         }

         // Removes the trailing "&" left by the last pair; a null or empty vector gives "".
         if(buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
         }
      }

      return buffer.toString();
   }

   public final HttpConnection openConnection(boolean viaProxy) throws IOException {
      for(int i = 0; i < pendingRequests.size(); ++i) {
         pendingRequests.elementAt(i);
      }

      AppContext config = AppContext.getContext().getNetwork();
      StringBuffer buffer;
      String target;
      // The proxy is used only when the caller asks for it and the current base, lowercased,
      // differs from the configured base; the URL then becomes proxySetting + "?url=...".
      if(viaProxy && !baseUrl.toLowerCase().equals(AppEngine.baseUrlSetting)) {
         target = this.toProxyQuery();
         buffer = new StringBuffer().append(AppEngine.proxySetting).append("?");
      } else {
         buffer = new StringBuffer();
         target = this.getTarget();
      }

      // The network config's suffix is appended to every URL.
      HttpConnection connection = (HttpConnection)Connector.open(buffer.append(target).append(config.getUrlSuffix()).toString(), Connector.READ_WRITE);
      connection.setRequestProperty("User-Agent", userAgent);
      connection.setRequestProperty("Agent-User", userAgent);
      connection.setRequestProperty("Screen-Size", AppEngine.getInstance().midlet.getCanvasWidth() + "x" + AppEngine.getInstance().midlet.getCanvasHeight());
      connection.setRequestProperty("Application", AppEngine.applicationSetting);
      config.applyHeaders(connection);
      connection.setRequestProperty("Connection", "close");
      connection.setRequestProperty("Cache-Control", "no-cache");
      // The session captured by readResponse is sent back on every later request.
      if(sessionId != null) {
         connection.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
      }

      if(this.acceptEncoding != null) {
         connection.setRequestProperty("Accept-Encoding", this.acceptEncoding);
         connection.setRequestProperty("Encoding-Accept", this.acceptEncoding);
      }

      return connection;
   }

   public final byte[] readResponse(HttpConnection connection) throws IOException {
      InputStream input = connection.openInputStream();
      // getLength is -1 when the server reports no length.
      int length = (int)connection.getLength();
      String encoding = connection.getHeaderField("Content-Encoding");
      if(this.captureCookies) {
         try {
            int index = 0;
            while(true) {
               // Header keys are read by index until the connection returns null. A Set-Cookie
               // value such as "JSESSIONID=abc; Path=/" splits on "=" and ";" into "JSESSIONID"
               // and then "abc". Any exception during the scan only stops it.
               String key = connection.getHeaderFieldKey(index);
               if(key == null) {
                  break;
               }

               if(key.toLowerCase().equals("set-cookie")) {
                  StringTokens cookie = new StringTokens(connection.getHeaderField(index), "=;");
                  if(cookie.nextToken().toLowerCase().equals("jsessionid")) {
                     sessionId = cookie.nextToken();
                  }
               }

               ++index;
            }
         } catch (Exception e) {
         }
      }

      ByteArrayOutputStream opened = null;
      ByteArrayOutputStream output;
      byte[] result;
      try {
         try {
            output = new ByteArrayOutputStream();
            if(encoding != null) {
               opened = output;
               if(encoding.toLowerCase().equals("gzip")) {
                  input = AppContext.getContext().wrapGzip(input);
               }
            }

            // Unknown content length: read in 1 KB chunks
            if(length == -1) {
               length = 1024;
            }

            opened = output;
            // With a known length the buffer is that size. A reported length of 0 gives an empty
            // buffer, so read returns 0 at once and the body is empty.
            byte[] chunk = new byte[length];
            while(true) {
               int read = input.read(chunk);
               if(read <= 0) {
                  break;
               }

               output.write(chunk, 0, read);
            }

            result = output.toByteArray();
         } catch (Exception e) {
            // Any read failure becomes a plain IOException; the outer handler closes the streams
            // before rethrowing.
            throw new IOException();
         }
      } catch (Throwable e) {
         if(input != null) {
            input.close();
         }

         if(opened != null) {
            opened.close();
         }

         throw e;
      }

      input.close();
      output.close();
      return result;
   }

   public HttpRequest(String url, Vector params, boolean remember, boolean captureCookies) {
      this.url = url;
      if(url != null && (url.toLowerCase().startsWith("http://") || url.startsWith(".") || url.startsWith("..") || url.startsWith("/"))) {
         String base = baseUrl;
         int start = 0;
         Vector segments = new Vector();

         // A root-relative URL starts from the base alone, without the remembered directories.
         for(int i = 0; !url.startsWith("/") && i < pathSegments.size(); ++i) {
            segments.addElement(pathSegments.elementAt(i));
         }

         // An absolute URL replaces the remembered base and path
         if(url.toLowerCase().startsWith("http://")) {
            segments = new Vector();
            int slash = url.indexOf("/", "http://".length());
            if(slash > -1) {
               base = url.substring(0, slash + 1);
            } else {
               // A bare host gets the slash that ends a base.
               url = url + "/";
               base = url;
            }

            start = base.length();
         }

         StringTokens tokens = new StringTokens(url.substring(start, url.length()), "/");
         String segment = null;

         while(tokens.hasMoreElements()) {
            segment = tokens.nextToken();
            if(segments == null) {
               segments = new Vector();
            }

            // A ".." with no segment left to remove is kept as a literal segment; "." and empty
            // tokens are dropped.
            if(segment.equals("..") && segments.size() > 0) {
               segments.removeElementAt(segments.size() - 1);
            } else if(!segment.equals(".") && !segment.equals("")) {
               segments.addElement(segment);
            }
         }

         // An empty path leaves no file name, so the URL ends at the last directory.
         if(segment == null) {
            segment = "";
         }

         StringBuffer buffer = new StringBuffer();
         if(segments != null) {
            // The last segment is the file name, appended separately
            if(segments.size() > 0 && segment.length() > 0) {
               segments.removeElementAt(segments.size() - 1);
            }

            for(int i = 0; i < segments.size(); ++i) {
               buffer.append(segments.elementAt(i) + "/");
            }
         }

         this.url = base + buffer + segment;
         // Only remembered requests change the shared base and directories; the others resolve
         // against them without altering them.
         if(remember) {
            baseUrl = base;
            if(segments != null) {
               pathSegments = segments;
            }
         }
      }

      // The resolved URL is published as AppEngine's current URL for every request, remembered or
      // not.
      AppEngine.getInstance().currentUrl = this.url;
      this.params = params;
      this.captureCookies = captureCookies;
   }

   /**
    * Returns the response bytes, or null if opening, writing headers or reading fails.
    */
   public byte[] send() {
      Connection connection = null;
      byte[] result = null;
      HttpConnection http;
      byte[] response;

      try {
         http = this.openConnection(true);
         connection = http;
         http.setRequestMethod("POST");
         String body = this.getParams();
         byte[] data = new byte[0];
         if(body != null) {
            data = body.getBytes();
         }

         if(AppEngine.debugSetting.equals("true")) {
            System.out.println("************* POST *************");
            System.out.println("Action=" + this.url);
            System.out.println("Params=" + this.getParams());
            System.out.println("************ /POST *************");
         }

         OutputStream opened = null;

         // A failed write still goes on to read the response
         written: {
            OutputStream output;
            try {
               boolean compressed = false;
               // Compression is tried only for bodies over 64 bytes with a gzip content encoding,
               // and is kept only if it shrinks the data. For example, 200 bytes packed to 90 are
               // sent compressed, while 60 bytes are sent as they are.
               if(data.length > 64 && this.contentEncoding != null && this.contentEncoding.toLowerCase().equals("gzip")) {
                  byte[] packed = AppContext.getContext().getCompressor().compress(data);
                  if(packed.length < data.length) {
                     data = packed;
                     compressed = true;
                  }
               }

               if(compressed) {
                  // Content-Type and Content-Encoding are set only if nothing, such as the network
                  // config's headers, has set them already.
                  if(http.getRequestProperty("Content-Type") == null) {
                     http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                  }

                  if(http.getRequestProperty("Content-Encoding") == null) {
                     http.setRequestProperty("Content-Encoding", this.contentEncoding);
                  }
               } else if(http.getRequestProperty("Content-Type") == null) {
                  http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
               }

               output = http.openOutputStream();
               // An empty body opens the output stream but writes nothing.
               if(data.length > 0) {
                  opened = output;
                  output.write(data, 0, data.length);
                  output.flush();
               }
            } catch (Exception e) {
               if(opened != null) {
                  opened.close();
               }

               break written;
            } catch (Throwable e) {
               if(opened != null) {
                  opened.close();
               }

               throw e;
            }

            if(output != null) {
               output.close();
            }
         }

         response = this.readResponse(http);
      } catch (Exception e) {
         // On failure the connection is closed and null is returned, because result is still null
         // at this point.
         try {
            if(connection != null) {
               connection.close();
            }

            return null;
         } catch (Exception closeError) {
            return result;
         }
      } catch (Throwable e) {
         try {
            if(connection != null) {
               connection.close();
            }
         } catch (Exception closeError) {
         }

         throw e;
      }

      // A failure while closing after a successful read still returns the response.
      try {
         http.close();
         return response;
      } catch (Exception e) {
         result = response;
      }

      return result;
   }

   static {
      // The user agent is built once from the AppEngine device, carrier and version settings, and
      // is sent under two header names.
      userAgent = AppEngine.deviceSetting + "/" + AppEngine.carrierSetting + "/" + "Version=" + AppEngine.versionSetting + "/" + "Profile/MIDP-2.0 Configuration/CLDC-1.0";
      pathSegments = new Vector();
      sessionId = null;
      pendingRequests = new Vector();
   }
}
