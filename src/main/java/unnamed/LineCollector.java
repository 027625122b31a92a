package unnamed;

import java.util.Vector;

/**
 * Receives lines one at a time and hands back all collected lines.
 */
public interface LineCollector {
	public abstract void addLine(String commandLine);
	public abstract Vector getLines();
}
