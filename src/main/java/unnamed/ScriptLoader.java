package unnamed;

import java.util.Vector;

/**
 * Collects script lines and registers itself as AppContext's loader while process runs.
 */
public class ScriptLoader implements LineCollector {
	private Vector lines;
	private String name;
	private AbstractCommand reader;

	public ScriptLoader(final String event,
		final String scriptName,
		final String source) {

		reader = new ItemWrapper(AppContext.loadSource(event), source);
		name = scriptName;
	}

	public ScriptLoader(final String deviceName,
		final String location, final boolean isServer) {
		this(deviceName, null, location);
	}

	public final void addLine(final String commandLine) {
		final String line = commandLine;

		// The list is created lazily, so getLines returns null until the first line is added.
		if (lines == null) {
			lines = new Vector();
		}

		lines.addElement(line);
	}

	public final Vector getLines() {
		return lines;
	}

	public final void process() {
		try {
			// The loader is reset in finally, even when a command throws.
			AppContext.registerListener(this);
			AppContext.platformRequest(name);

			while (reader.isRunning()) {
				reader.execute();
			}

		} finally {
			AppContext.endScope();
		}
	}

	/**
	 * Splits "name;event;rest": "a;b;c" gives script name a, event b and source + "c;". With fewer
	 * than two semicolons substring throws.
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

		final int firstBraceStart = untrimmed.indexOf('(');
		final int firstBraceEnd = untrimmed.indexOf(')');
		final int scopeOpen = untrimmed.indexOf('{');
		final int scopeClose = untrimmed.indexOf('}');

		if (firstBraceStart >= 0 && firstBraceEnd > firstBraceStart
			&& scopeOpen > firstBraceEnd && scopeClose > scopeOpen) {

			final String executableLine = untrimmed.substring(0,
				firstBraceStart);

			if (executableLine.equals("while") || executableLine.equals("for")) {
				return true;
			}
		}

		return false;
	}
}
