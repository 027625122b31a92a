package unnamed;

import java.util.Vector;

public final class HttpTask extends Resource {

    private HttpRequest request;

    private Painter form;

    public HttpTask(Painter form) {        
        this.form = form;
    }

    /**
     * The request's name once fetch has built it, the form's source text before.
     */
    public final String getName() {
        return request != null ? request.getName() : form.sourceText;
    }

    public final byte[] getData() {
        String url = form.fontName;
        String method = form.titleText;
        String contentEncoding = "null".equals(form.labelText) ? null : form.labelText;
        String acceptEncoding = "null".equals(form.styleKey) ? null : form.styleKey;
        // A page of the app (its history name is a resource name) is read again from the app.
        if (!"get".equals(method) && !"post".equals(method)) {
            return new ResourceBytes(form.sourceText).getData();
        }
        Vector post = new Vector();
        
        String query = form.subtitleText;        
        // The query is split on '&' into name=value pairs, each added as a post entry.
        StringTokens tok = new StringTokens( query, "&" );
        while( tok.hasMoreElements() ){
        	
        	String token  = tok.nextToken();
        	int pos = token.indexOf('=');
        	// A pair without '=' is a name with an empty value.
        	String name = pos < 0 ? token : token.substring(0, pos);
        	String value = pos < 0 ? "" : token.substring( pos+1 , token.length() );        	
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
        return request.send();
    }

}
