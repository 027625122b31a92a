package unnamed;

import java.util.Vector;

public abstract class AbstractCommand 
implements LineCollector {
	private Vector localNames;
	private VideoCapture condition;
	private String source;

	/**
	 * True only when the condition's result, conditionResult(), is exactly 1.
	 */
	public boolean isRunning() {
		return condition.conditionResult() == 1;
	}

	/**
	 * null until the first addName.
	 */
	public final Vector getNames() {
		return localNames;
	}

	public final void execute() {
		try {
			AppContext.beginScope(this);
			AppContext sourceFile = new AppContext(source, false);
			sourceFile.execute();
		} finally {
			// Runs even if beginScope or the AppContext constructor throws, so the scope is popped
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

	public final void addName(String item) {
		if (localNames == null) {
			localNames = new Vector();
		}
		localNames.addElement(item);
	}

	public AbstractCommand(VideoCapture condition, String source){
		this.condition = condition;
		this.source = source;
	}
}
