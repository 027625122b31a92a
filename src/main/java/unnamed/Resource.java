package unnamed;

/**
 * A page source the loader can show: its history name and its bytes (null when none could be had).
 */
public abstract class Resource {

	/**
	 * The name the page is kept under in the history; for a network request it is the request
	 * descriptor {@code method|url|params|contentEncoding|acceptEncoding}.
	 */
	public abstract String getName();

	/**
	 * The page bytes, or null when they could not be read.
	 */
	public abstract byte[] getData();
}
