package unnamed;

import java.util.Vector;

public final class HttpTask extends BaseRequest {

    private HttpRequest request;

    private GraphicsWrapper form;

    public HttpTask(GraphicsWrapper form) {        
        this.form = form;
    }

    /**
     * Valid only after fetch has built the request.
     */
    public final String getUrl() {
        return request.buildCacheKey();
    }

    public final byte[] fetch() {
        String url = form.url;
        String method = form.method;
        String contentEncoding = form.contentEncoding;
        String acceptEncoding = form.acceptEncoding;
        Vector post = new Vector();
        
        String query = form.query;        
        // The query is split on '&' into name=value pairs, each added as a post entry.
        Tokenizer tok = new Tokenizer( query, "&" );
        while( tok.hasMoreElements() ){
        	
        	String token  = tok.nextToken();
        	int pos = token.indexOf('=');
        	// A pair without '=' makes pos -1, and substring then throws.
        	String name = token.substring(0, pos);
        	String value = token.substring( pos+1 , token.length() );        	
        	//add to the HTTP Post
        	Tokenizer postData = new Tokenizer(name, (Object) value);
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

}
