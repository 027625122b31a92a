package unnamed;

import java.util.Vector;

public abstract class AbstractCommand 
implements LineCollector {
	private Vector children;
	private VideoCapture context;
	private String source;

	/**
	 * True only when the context's condition result, conditionResult(), is exactly 1.
	 */
	public boolean isRunning() {
		return context.conditionResult() == 1;
	}

	/**
	 * null until the first addItem.
	 */
	public final Vector getLines() {
		return children;
	}

	public final void execute() {
		try {
			AppContext.registerListener(this);
			AppContext sourceFile = new AppContext(source, false);
			sourceFile.execute();
		} finally {
			// Runs even if enter or the Engine constructor throws, so the script stack is popped
			// either way.
			AppContext.endScope();
		}
	}

	/**
	 * Prefix match only. No whitespace is allowed before '(' or '{'.
	 */
	public static boolean isConditionHeader(String rs) {
		return rs.startsWith("if(") || rs.startsWith("elseif(") || rs.startsWith("else{");
	}

	public final void addLine(String item) {
		if (children == null) {
			children = new Vector();
		}
		children.addElement(item);
	}

	public AbstractCommand(VideoCapture player, String source){
		context = player;
		this.source = source;
	}
}
