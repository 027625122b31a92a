/*
 * Wraps an AppContext as a script value that evaluates to itself and gives its toString() text as
 * its value.
 */
package unnamed;

public final class ContextValue extends ExpressionFunction {
	public AppContext context;
	public ContextValue(AppContext context) {
		this.context = context;
	}

	public final PlatformRequest evaluate(ArgStack stack) {
		return this;
	}

	public final Object getValue() {
		return this.toString();
	}
	
}
