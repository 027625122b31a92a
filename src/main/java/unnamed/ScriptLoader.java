package unnamed;

import java.util.Vector;

/**
 * A while or for loop. While process runs it is the scope of the variables its body declares.
 */
public class ScriptLoader implements LineCollector {
	private Vector lines;
	private String initStatement;
	private AbstractCommand loopBlock;

	public ScriptLoader(final String condition,
		final String initCode,
		final String source) {

		loopBlock = new ItemWrapper(AppContext.parseCondition(condition), source);
		initStatement = initCode;
	}

	public ScriptLoader(final String condition,
		final String source, final boolean isWhileLoop) {
		this(condition, null, source);
	}

	public final void addName(final String commandLine) {
		final String line = commandLine;

		// The list is created lazily, so getNames returns null until the first line is added.
		if (lines == null) {
			lines = new Vector();
		}

		lines.addElement(line);
	}

	public final Vector getNames() {
		return lines;
	}

	public final void process() {
		try {
			// The loader is reset in finally, even when a command throws.
			AppContext.beginScope(this);
			AppContext.platformRequest(initStatement);

			while (loopBlock.isRunning()) {
				loopBlock.execute();
			}

		} finally {
			AppContext.endScope();
		}
	}

	/**
	 * Splits "init;condition;step": "a;b;c" gives init statement a, condition b and source + "c;".
	 * With fewer than two semicolons substring throws.
	 */
	public ScriptLoader(final String commandLine, final String source) {
		this(
			commandLine.substring(
			commandLine.indexOf(';') + 1, commandLine.indexOf(';', commandLine.indexOf(';') + 1)),
			commandLine.substring(0, commandLine.indexOf(';')),
			source + commandLine.substring(commandLine.indexOf(';',
			commandLine.indexOf(';') + 1) + 1, commandLine.length()) + ";"
		);
	}

	/**
	 * True only for text like "while(...){...}": the keyword must come directly before '(' with no
	 * leading spaces, and the first (, ), {, } must appear in that order.
	 */
	public static boolean isLoopStatement(final String input) {
		final String untrimmed = input;

		final int parenOpen = untrimmed.indexOf('(');
		final int parenClose = untrimmed.indexOf(')');
		final int scopeOpen = untrimmed.indexOf('{');
		final int scopeClose = untrimmed.indexOf('}');

		if (parenOpen >= 0 && parenClose > parenOpen
			&& scopeOpen > parenClose && scopeClose > scopeOpen) {

			final String loopKeyword = untrimmed.substring(0,
				parenOpen);

			if (loopKeyword.equals("while") || loopKeyword.equals("for")) {
				return true;
			}
		}

		return false;
	}
}
