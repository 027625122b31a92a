/*
 * Static name-keyed store that holds resource bytes compressed, compressing on store and
 * decompressing on load through the current context's compressor.
 */
package unnamed;

import java.util.Hashtable;

public final class ResourceCache
{
	private static Hashtable cache = new Hashtable(); 
	
	public static boolean contains(String name) 
	{
		// A null name is answered false without touching the table.
		return name != null? cache.containsKey(name):false;
	}
	
	public static byte[] load(String name) 
	{
		byte[] data;
		AppContext entryHolder = (AppContext)cache.get(name); 
		
		if (entryHolder != null) { 
			data = AppContext.getContext().getCompressor().decompress(entryHolder.bytes);
		} else {
			// Unknown names yield null rather than an exception.
			data = null;
		}
		return data;
	}
	
	
	public static void store(String name, byte data[])
	{
		byte compressed[] = AppContext.getContext().getCompressor().compress(data);
	    AppContext entryHolder = (AppContext)cache.get(name);
	    
	    // An existing holder is reused, so storing a name again replaces its bytes.
	    if (entryHolder == null) {
	    	entryHolder = new AppContext((byte[]) null);
	    	cache.put(name, entryHolder);
	    }
	    entryHolder.bytes = compressed;
	}
}
