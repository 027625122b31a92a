package unnamed;

/**
 * An entry of a screen's options menu: its label, and the script it runs when chosen.
 */
public final class Listener {
	public DisplayScreen screen;
	public String label;
	public String script;

	public Listener(String label, String script) {
		this.label = label;
		this.script = script;
	}
}
