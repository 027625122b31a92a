/*
 * Saves settings from a script call: the argument text is read as alternating name and value
 * tokens, each is evaluated, and the resulting map goes to the settings store in one setSettings
 * call.
 */
package unnamed;

import java.util.Hashtable;

public final class SaveCommand extends PlatformRequest {
	
	public SaveCommand() {
		super("save()");
	}
	
	public final PlatformRequest evaluate(ArgStack args) throws ScriptException {
		try {
			StringTokens tok = new StringTokens(((ArgStack) args.pop()).text, ",");
			Hashtable values = new Hashtable();
			while (tok.hasMoreElements()) {
				String fieldName = tok.nextToken();
				String fieldValue = tok.nextToken();
				boolean concatValue = false;
				// A value that opens a quote without closing it was split at its commas, so the
				// following tokens are rejoined; tokens "'a" and "b'" become "'a,b'". An empty
				// value makes charAt throw, reported as ScriptException.
				if ((fieldValue.charAt(0) == '\'' && 
					fieldValue.charAt(fieldValue.length() - 1) != '\'') || 
					(fieldValue.charAt(0) == '"' && 
					fieldValue.charAt(fieldValue.length() - 1) != '"')) {
					concatValue = true;
				}
				if (concatValue) {
					StringBuffer joinedValue = new StringBuffer();
					joinedValue.append(fieldValue);
					boolean endFound = false;
					String nextToken = tok.nextToken();
					while (!endFound) {
						joinedValue.append(',');
						joinedValue.append(nextToken);
						// fieldValue still holds the first piece here, so the closing quote must
						// match the one that opened the value.
						if (nextToken.charAt(nextToken.length() - 1) == '\'' && 
							fieldValue.charAt(0) == '\'') {
							endFound = true;
						} else if (
							nextToken.charAt(nextToken.length() - 1) == '"' && 
							fieldValue.charAt(0) == '"') {
							endFound = true;
						} else {
							nextToken = tok.nextToken();
						}
					}
					fieldValue = joinedValue.toString();
				}
				// A repeated name replaces the earlier value in the map.
				values.put(
						AppContext.evalString(new ArgStack(fieldName)), 
						AppContext.evalString(new ArgStack(fieldValue)));
			}
			AppContext.getSettingsStore().setSettings(values);
			return new NullFunction();
		} catch (Exception e) {
			throw new ScriptException(args.text);
		}
	}
}
