package unnamed;

public class CachedFile extends HttpGetRequest
  {



      
      
      
      
    /**
     * The boolean flags are ignored. Every constructor passes the same fixed arguments to super.
     */
    public CachedFile(String path,boolean cache2)
      {
      this(path);
      } //end constructor 


    public CachedFile(String path,boolean cache2,boolean cache1)
      {
      this(path);
      } //end constructor 

 

    public CachedFile(String path)
      {
      super(path,null,false,false,false);
      } //end constructor 
      
      
  } //end CachedFile
