package unnamed;

public class ResourceBytes extends Resource {
	
	private String name;

	public String getName() {
		return name;
	}
	
	/**
	 * ResourceCache is checked first. On a miss, the resource is read and stored so later calls hit
	 * the store.
	 */
	public final byte[] getData() {
		byte[] data = null;
		if (ResourceCache.contains(name)) {
			data = ResourceCache.load(name);
		}
		if (data == null) {
			data = AppContext.readResource(name);
			ResourceCache.store(name, data);
		}
		return data;
	}
	
	public ResourceBytes(String name) {
		this.name = name;
	}
}
