package unnamed;

import java.util.Vector;

public final class HttpTask extends Resource {

    private HttpRequest request;

    private Painter form;

    public HttpTask(Painter form) {        
        this.form = form;
    }

    /**
     * Valid only after fetch has built the request.
     */
    public final String getName() {
        return request != null ? request.getName() : form.sourceText;
    }

    public final byte[] getData() {
        String url = field(1);
        String method = field(0);
        String contentEncoding = field(3);
        String acceptEncoding = field(4);
        // A page of the app (its history name is a resource name) is read again from the app.
        if (!"get".equals(method) && !"post".equals(method)) {
            return new ResourceBytes(form.sourceText).getData();
        }
        Vector post = new Vector();
        
        String query = field(2);        
        // The query is split on '&' into name=value pairs, each added as a post entry.
        StringTokens tok = new StringTokens( query, "&" );
        while( tok.hasMoreElements() ){
        	
        	String token  = tok.nextToken();
        	int pos = token.indexOf('=');
        	// A pair without '=' makes pos -1, and substring then throws.
        	String name = token.substring(0, pos);
        	String value = token.substring( pos+1 , token.length() );        	
        	//add to the HTTP Post
        	StringTokens postData = new StringTokens(name, (Object) value);
        	post.addElement(postData);        	
        }   
        
        //Now just dispatch the request by doing get or post as needed
        if (method.equals("get")) {
            request = new HttpGetRequest(url, post, false, true, true);
        } else if (method.equals("post")) {
        	request = new HttpRequest( url, post, false, true, false);
        }
        request.contentEncoding = contentEncoding;
        request.acceptEncoding = acceptEncoding;
        return request.post();
    }

    /**
     * Field n of the descriptor method|url|params|contentEncoding|acceptEncoding, where params may
     * be empty (Painter's tokens skip empty fields); the text "null" stands for no value.
     */
    private String field(int n) {
        String descriptor = form.sourceText;
        int start = 0;
        for (int i = 0; i < n; i++) {
            start = descriptor.indexOf('|', start) + 1;
            if (start == 0) {
                return null;
            }
        }
        int end = descriptor.indexOf('|', start);
        String value = end < 0 ? descriptor.substring(start) : descriptor.substring(start, end);
        return value.equals("null") ? null : value;
    }
}
