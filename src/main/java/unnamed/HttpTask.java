package unnamed;

import java.util.Vector;

public final class HttpTask extends Resource {

    private HttpRequest request;

    private Painter descriptor;

    public HttpTask(Painter descriptor) {        
        this.descriptor = descriptor;
    }

    /**
     * The request's name once getData has built it, the descriptor's source text before.
     */
    public final String getName() {
        return request != null ? request.getName() : descriptor.sourceText;
    }

    public final byte[] getData() {
        String url = descriptor.fontName;
        String method = descriptor.titleText;
        String contentEncoding = "null".equals(descriptor.labelText) ? null : descriptor.labelText;
        String acceptEncoding = "null".equals(descriptor.styleKey) ? null : descriptor.styleKey;
        // A page of the app (its history name is a resource name) is read again from the app.
        if (!"get".equals(method) && !"post".equals(method)) {
            return new ResourceBytes(descriptor.sourceText).getData();
        }
        Vector post = new Vector();
        
        // The query is split on '&' into name=value pairs, each added as a post entry.
        StringTokens tok = new StringTokens( descriptor.subtitleText, "&" );
        while( tok.hasMoreElements() ){
        	
        	String token  = tok.nextToken();
        	int pos = token.indexOf('=');
        	// A pair without '=' is a name with an empty value.
        	String name = pos < 0 ? token : token.substring(0, pos);
        	String value = pos < 0 ? "" : token.substring( pos+1 , token.length() );        	
        	//add to the HTTP Post
        	post.addElement(new StringTokens(name, (Object) value));        	
        }   
        
        //Now just dispatch the request by doing get or post as needed
        if (method.equals("get")) {
            request = new HttpGetRequest(url, post, false, true, true);
        } else if (method.equals("post")) {
        	request = new HttpRequest( url, post, false, true, false);
        }
        request.contentEncoding = contentEncoding;
        request.acceptEncoding = acceptEncoding;
        return request.send();
    }

}
