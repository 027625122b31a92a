package unnamed;

import java.util.Vector;

/**
 * A scope of the script: receives the names defined in it one at a time and hands them all back.
 */
public interface LineCollector {
	public abstract void addName(String name);
	public abstract Vector getNames();
}
