package unnamed;

import java.util.Vector;

public abstract class ScriptBlock 
implements ItemCollection {
	private Vector children;
	private VideoPlayer context;
	private String source;

	/**
	 * True only when the context player's preferred width is exactly 1.
	 */
	public boolean isTrue() {
		return context.getPreferredWidth() == 1;
	}

	/**
	 * null until the first addItem.
	 */
	public final Vector getItems() {
		return children;
	}

	public final void execute() {
		try {
			Engine.enter(this);
			Engine sourceFile = new Engine(source);
			Engine.pushScript(sourceFile);
		} finally {
			// Runs even if enter or the Engine constructor throws, so the script stack is popped
			// either way.
			Engine.popScript();
		}
	}

	/**
	 * Prefix match only. No whitespace is allowed before '(' or '{'.
	 */
	public static boolean isConditionHeader(String rs) {
		return rs.startsWith("if(") || rs.startsWith("elseif(") || rs.startsWith("else{");
	}

	public final void addItem(String item) {
		if (children == null) {
			children = new Vector();
		}
		children.addElement(item);
	}

	public ScriptBlock(VideoPlayer player, String source){
		context = player;
		this.source = source;
	}
}
