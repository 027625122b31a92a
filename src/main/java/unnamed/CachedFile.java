/*
 * Wraps a path in an HttpGetRequest with a null second argument and three false flags; both
 * boolean constructors ignore their flags and delegate here.
 */
package unnamed;

public class CachedFile extends HttpGetRequest
  {



      
      
      
      
    public CachedFile(String path,boolean ignoredFlag)
      {
      this(path);
      } //end constructor 


    public CachedFile(String path,boolean ignoredFlag,boolean otherIgnoredFlag)
      {
      this(path);
      } //end constructor 

 

    public CachedFile(String path)
      {
      super(path,null,false,false,false);
      } //end constructor 
      
      
  } //end CachedFile
