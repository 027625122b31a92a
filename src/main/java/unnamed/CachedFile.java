package unnamed;

public class CachedFile extends HttpGetRequest
  {


    public final String getName()
      {
      return name;
      } //end getName

      
    public final byte[] getData()
      {
      // Returns only cached bytes, or null when name is not in the cache.
      String libCacheKey = name;
        
      if (Tokenizer.getCache().contains(libCacheKey))
        return Tokenizer.getCache().read(libCacheKey);
      else
        return null;  
      } //end getData
      
      
      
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
